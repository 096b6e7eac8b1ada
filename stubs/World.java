import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the play of a level, which this source does not hold. It shows the level, the option
 * chosen for it and the score; FIRE wins the level and either soft key pauses the play.
 */
public final class World extends Canvas {

    /**
     * The option the level is played with; Sprite reads it.
     */
    public static int stage;
    /**
     * True while hidden; keys are ignored then.
     */
    public boolean paused;

    private final Midlet midlet;

    public World(Midlet midlet) {
        this.midlet = midlet;
    }

    protected void paint(Graphics g) {
        g.setColor(0, 64, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        String s = Midlet.texts[26] + Midlet.level + "~" + Midlet.texts[68 + Midlet.chosenOption] + "~" + Midlet.texts[2] + midlet.score;
        Midlet.font.drawText(g, s, getWidth() / 2, 20, 1, false);
    }

    protected void keyPressed(int code) {
        if (paused) {
            return;
        }
        int key = KeyCodes.translate(code, this);
        if (key == KeyCodes.FIRE) {
            midlet.setState(2);
        } else if (key == KeyCodes.SOFT_LEFT || key == KeyCodes.SOFT_RIGHT) {
            midlet.setState(0);
        }
    }

    protected void showNotify() {
        // The host hides the screen shown before this one only after this call, and that hide
        // pauses the play; so the play is unpaused once the host has done so.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                paused = false;
            }
        });
    }

    protected void hideNotify() {
        paused = true;
    }

}
