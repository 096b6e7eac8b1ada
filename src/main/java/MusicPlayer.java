/*
 * Wraps a single MIDP media Player for the game's MIDI track, made on the first play and kept for
 * later ones. Each play applies the current volume option, and every media call swallows its
 * exceptions.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Loops /music.mid through the MIDP media API. Any failure is caught, and the game goes on without
 * music.
 */
public final class MusicPlayer {

    private Player player;

    public final void play() {
        try {
            if (player == null) {
                // Made once; loop count -1 repeats forever, and realize comes first so that
                // getControl can return the VolumeControl.
                player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
                player.setLoopCount(-1);
                player.realize();
            }
            setVolume(Midlet.currentOption);
            // Under MMAPI, start after stop resumes from where the player stopped.
            player.start();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public final void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * VolumeControl takes levels 0..100; a call before play has made the player fails on the null
     * player and is ignored.
     */
    public final void setVolume(int level) {
        try {
            ((VolumeControl) player.getControl("VolumeControl")).setLevel(level);
        } catch (Exception e) {
        }
    }

}
