/*
 * Gives the game's canvases one final switch for MIDP full-screen mode.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Base of the game's canvases.
 */
public abstract class BaseCanvas extends Canvas {

    public final void setFullScreen(boolean full) {
        setFullScreenMode(full);
    }

}
