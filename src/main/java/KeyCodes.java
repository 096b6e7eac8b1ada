/*
 * Maps a device key code onto the few values the screens test. The two soft keys pass through as
 * their raw codes, and every other key becomes its MIDP game action as the given canvas reports
 * it.
 */
import javax.microedition.lcdui.Canvas;

/**
 * The keys the screens answer: the game actions, and the two soft keys, which have no game action.
 */
public final class KeyCodes {

    public static final int UP = Canvas.UP;
    public static final int DOWN = Canvas.DOWN;
    public static final int LEFT = Canvas.LEFT;
    public static final int RIGHT = Canvas.RIGHT;
    public static final int FIRE = Canvas.FIRE;
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;

    /**
     * Turns a device key code into one of the constants above (0 for any other key).
     */
    public static int translate(int code, Canvas canvas) {
        // Checked first, so these two codes come back as -6 and -7 and never collide with a game
        // action, which MIDP keeps positive.
        if (code == SOFT_LEFT || code == SOFT_RIGHT) {
            return code;
        }
        return canvas.getGameAction(code);
    }

}
