/*
 * Gives sequential reads of a bundled resource. readLine collects raw bytes up to the next '\n'
 * and decodes them as UTF-8, and readByte takes one byte. Both advance the same stream, so calls
 * may be mixed; the caller closes it, as startApp does after the last line.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a script from a class-path resource, as UTF-8 lines or as single bytes.
 */
public final class ScriptReader {

    private final DataInputStream in;

    public ScriptReader(String resource) {
        in = new DataInputStream(getClass().getResourceAsStream(resource));
    }

    /**
     * The next line without its line end, or null at the end of the script.
     */
    public String readLine() throws IOException {
        // The first byte is read on its own so that end of stream before any byte gives null,
        // while a last line with no '\n' is still returned.
        int b = in.read();
        if (b < 0) {
            return null;
        }
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (; b >= 0 && b != '\n'; b = in.read()) {
            // '\r' is dropped wherever it appears, so CRLF files read like LF files; an empty line
            // gives "".
            if (b != '\r') {
                line.write(b);
            }
        }
        // Bytes are decoded once, as a whole line, so multi-byte UTF-8 characters are never split.
        return new String(line.toByteArray(), "UTF-8");
    }

    public byte readByte() throws IOException {
        // Unlike readLine, this throws EOFException at the end of the stream.
        return in.readByte();
    }

    public void close() throws IOException {
        in.close();
    }

}
