/**
 * Which of levels 1..8 were won.
 */
public final class Achievements {

    /**
     * Index level minus one records a win; all eight start false.
     */
    private final boolean[] won = new boolean[8];

    public void markWon(int level) {
        // Level 1 maps to index 0, so a level outside 1..8 throws ArrayIndexOutOfBoundsException.
        won[level - 1] = true;
    }

    public boolean isComplete() {
        // Returns false at the first unwon level; true only once all eight are marked.
        for (int i = 0; i < won.length; i++) {
            if (!won[i]) {
                return false;
            }
        }
        return true;
    }

}
