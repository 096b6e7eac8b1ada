/*
 * Lays out white text in the small plain system font. wrap turns free text into '~'-separated
 * lines that fit a width, and drawText draws each line lineHeight below the one before, using
 * StringUtil to count and pick the lines. drawTextBox joins the two, and the one fixed font keeps
 * wrap's measured widths matching what drawText paints.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws texts in white with the MIDP system font. A '~' in a text breaks the line. Align 0 starts
 * the text at x, 1 centres it on x and 2 ends it at x.
 */
public final class TextMetrics {

    /**
     * Indexed by align, so align must be 0, 1 or 2.
     */
    private static final int[] ANCHORS = {Graphics.TOP | Graphics.LEFT, Graphics.TOP | Graphics.HCENTER, Graphics.TOP | Graphics.RIGHT};

    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Fixed for the font, and used as the step between drawn lines.
     */
    public final int lineHeight = font.getHeight();

    public final void drawText(Graphics g, String s, int x, int y, int align, boolean flag) {
        // Font and colour are set on each call, so the Graphics' previous state never shows in the
        // text.
        g.setFont(font);
        g.setColor(255, 255, 255);
        int lines = StringUtil.countLines(s);
        for (int i = 1; i <= lines; i++) {
            g.drawString(StringUtil.lineAt(s, i), x, y, ANCHORS[align]);
            y += lineHeight;
        }
    }

    /**
     * Draws s wrapped to width.
     */
    public final void drawTextBox(Graphics g, String s, int x, int y, int width, int align, boolean flag) {
        drawText(g, wrap(s, width), x, y, align, flag);
    }

    /**
     * Returns s with a '~' put in place of each space where the line would grow wider than width. A
     * word wider than width keeps a line of its own.
     */
    public final String wrap(String s, int width) {
        StringBuffer out = new StringBuffer();
        int lines = StringUtil.countLines(s);
        for (int i = 1; i <= lines; i++) {
            String line = StringUtil.lineAt(s, i);
            String row = "";
            // The test is <= so the word after the last space, or an empty line, is still handled;
            // start = end + 1 then passes the length and ends the loop.
            for (int start = 0; start <= line.length(); ) {
                int end = line.indexOf(' ', start);
                if (end < 0) {
                    end = line.length();
                }
                String word = line.substring(start, end);
                // A line's first word is always taken, however wide, so an overlong word stands
                // alone.
                if (start == 0) {
                    row = word;
                } else if (font.stringWidth(row + " " + word) > width) {
                    out.append(row).append('~');
                    row = word;
                } else {
                    row = row + " " + word;
                }
                start = end + 1;
            }
            out.append(row);
            // The given '~' breaks are put back between lines, never after the last one.
            if (i < lines) {
                out.append('~');
            }
        }
        return out.toString();
    }

}
