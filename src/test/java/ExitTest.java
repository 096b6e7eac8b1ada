/*
 * Checks that the main menu's Exit item ends the MIDlet, in a JVM of its own, since the emulator
 * has no MIDlet left afterwards.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit ends the MIDlet; it has a JVM of its own, since nothing runs after it.
 */
public class ExitTest extends EmulatorTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        start();
        canvas.showMenu(1);
        // UP wraps from item 1 to 14, and a second UP reaches 13.
        press(UP, UP);
        // FIRE goes straight to the canvas, without the settle and paint that press adds.
        canvas.keyPressed(FIRE);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

}
