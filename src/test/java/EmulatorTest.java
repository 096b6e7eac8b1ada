/*
 * Test base that boots the game inside MicroEmulator's headless host and reaches into it. start
 * waits for the Midlet and its canvas, then polls until the menu exists with a cursor set,
 * recording each splash state on the way. press routes key codes to whichever screen is current;
 * settle then waits on the display's serial queue and paint renders an off-screen frame, so each
 * key's effects have run before the next key. Subclasses share the static midlet, canvas and menu
 * for their whole JVM.
 */
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real Midlet in MicroEmulator's Headless, once for each test JVM, and drives it with
 * the default device's key codes. Every key is followed by a paint of the screen then shown.
 */
public abstract class EmulatorTest {

    /**
     * Raw key codes of the emulator's default device, passed as the device would pass them, not
     * game actions.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static Midlet midlet;
    static GameCanvas canvas;
    static MenuScreen menu;
    /**
     * The splash states seen while starting, each with the colour of its top left pixel.
     */
    static final List<String> startScreens = new ArrayList<String>();

    static void start() throws Exception {
        // With the system class loader and in-memory record stores, the tests and the MIDlet share
        // statics and nothing is kept between runs.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "Midlet"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Midlet
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
        midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        canvas = (GameCanvas) current();
        // menu is private in GameCanvas, so it is read by reflection on each pass of the loop
        // until loading has set it.
        Field menuField = GameCanvas.class.getDeclaredField("menu");
        menuField.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        int last = 0;
        // Loops until menu is set and its cursor is non-zero, for at most 10 s.
        while ((menu = (MenuScreen) menuField.get(canvas)) == null || menu.cursor == 0) {
            int state = canvas.screenState;
            // Each new non-zero state is recorded once, with its top-left pixel, so MenuTest can
            // check the two splashes in order.
            if (state != last && state != 0) {
                startScreens.add(state + " " + Integer.toHexString(pixel(paint(), 0, 0)));
                last = state;
            }
            assertTrue("the menu never came", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /**
     * Presses each key on the screen shown, as the device would.
     */
    static void press(int... codes) throws Exception {
        for (int code : codes) {
            // The World takes the keys while it is shown; otherwise the one GameCanvas does.
            if (current() instanceof World) {
                ((World) current()).keyPressed(code);
            } else {
                canvas.keyPressed(code);
            }
            settle();
            paint();
        }
    }

    /**
     * Waits until the host has handled the screen changes asked so far, with those they cause.
     */
    static void settle() throws InterruptedException {
        // Three rounds are made, since a callback run in one round can queue more screen work;
        // each round waits up to 5 s for a no-op task to run behind everything queued before it.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(midlet).callSerially(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    static Image paint() {
        // A fresh 176 by 220 off-screen image for each paint.
        Image image = Image.createImage(176, 220);
        if (current() instanceof World) {
            ((World) current()).paint(image.getGraphics());
        } else {
            canvas.paint(image.getGraphics());
        }
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB; the mask drops alpha, so black reads as 0 and white as ffffff.
        return rgb[0] & 0xFFFFFF;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * The items of a group that the menu shows.
     */
    static List<Integer> visible(int group) {
        List<Integer> items = new ArrayList<Integer>();
        // The item arrays are indexed from 1 to itemCount.
        for (int i = 1; i <= menu.itemCount; i++) {
            if (menu.itemGroups[i] == group && !menu.isHidden(i)) {
                items.add(i);
            }
        }
        return items;
    }

}
