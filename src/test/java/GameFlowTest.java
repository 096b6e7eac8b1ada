/*
 * Plays whole games through the emulator on one shared Midlet. Helpers drive the key sequences for
 * starting and winning levels, and each test asserts the level, page mode, page index, menu cursor
 * and score fields after its steps. State such as open levels and high scores carries over between
 * tests, so asserts compare with what is read at the time, and home requires every test to leave
 * the game.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Levels, the choice screen, the play stand-in, pauses, progress and the ending. Each test starts
 * and ends on the main menu out of a game.
 */
public class GameFlowTest extends EmulatorTest {

    @BeforeClass
    public static void boot() throws Exception {
        start();
    }

    @Before
    public void home() {
        // A test that leaves inGame set makes every later test fail here.
        assertFalse(Midlet.inGame);
        canvas.showMenu(1);
    }

    /**
     * Waits out the two seconds in which mode 1 pages take no keys.
     */
    private static void waitForPages() throws Exception {
        // canvas.paused stays true while mode 1 pages ignore keys.
        waitFor(() -> !canvas.paused);
    }

    /**
     * New game, through level 1's pages and the choice screen, into play with the last option.
     */
    private static void play() throws Exception {
        // FIRE on item 1 opens level 1's pages; after the wait, two FIREs page through them and
        // the third plays from the choice screen.
        press(FIRE);
        waitForPages();
        press(FIRE, FIRE, FIRE);
        // Play starts only once the World is shown and not paused.
        waitFor(() -> current() == midlet.game && !midlet.game.paused);
    }

    /**
     * Plays the level won and goes on with the same option.
     */
    private static void winAndGoOn() throws Exception {
        // In play FIRE wins the level; the next three FIREs go through the between-levels pages to
        // the choice screen and play.
        press(FIRE);
        press(FIRE, FIRE, FIRE);
        waitFor(() -> current() == midlet.game && !midlet.game.paused);
    }

    @Test
    public void newGameShowsLevelOnesPagesThenTheChoiceThenPlaysIt() throws Exception {
        press(FIRE);
        assertEquals(1, Midlet.level);
        assertEquals(1, canvas.mode);
        // DOWN during the wait leaves the page at 0.
        press(DOWN);
        assertEquals(0, canvas.selectedIndex);
        waitForPages();
        // Two DOWNs stop at page 1, the last of two.
        press(DOWN, DOWN);
        assertEquals(1, canvas.selectedIndex);
        press(UP);
        assertEquals(0, canvas.selectedIndex);
        press(FIRE, FIRE);
        // -1 means the pages are done and the choice screen, item 44, is up, with its cursor on
        // the last chosen option.
        assertEquals(-1, canvas.selectedIndex);
        assertEquals(44, menu.cursor);
        assertEquals(Midlet.chosenOption, canvas.choiceCursor);
        // RIGHT steps through the options modulo 3, and LEFT from 0 wraps to 2.
        while (canvas.choiceCursor != 0) {
            press(RIGHT);
        }
        press(LEFT);
        assertEquals(2, canvas.choiceCursor);
        press(RIGHT, RIGHT, FIRE);
        assertTrue(Midlet.inGame);
        assertEquals(1, Midlet.chosenOption);
        assertEquals(1, World.stage);
        waitFor(() -> current() == midlet.game && !midlet.game.paused);

        // SOFT_LEFT pauses, and the two SOFT_RIGHTs leave the pages and then the game, ending on
        // item 1.
        press(SOFT_LEFT, SOFT_RIGHT, SOFT_RIGHT);
        assertFalse(Midlet.inGame);
        assertEquals(1, menu.cursor);
    }

    @Test
    public void pausePagesContinueOrLeaveToTheInGameMenuWhichQuits() throws Exception {
        play();
        press(SOFT_LEFT);
        // Pausing shows the canvas in page mode 2 with the World kept paused; SOFT_LEFT there
        // resumes.
        assertSame(canvas, current());
        assertTrue(midlet.game.paused);
        assertEquals(2, canvas.mode);
        press(SOFT_LEFT);
        waitFor(() -> current() == midlet.game && !midlet.game.paused);

        press(SOFT_RIGHT, FIRE, FIRE);
        assertEquals(2, menu.cursor);
        // In a game the main menu also shows items 2, 15 and 17, and hides 11 and 13.
        assertEquals(Arrays.asList(1, 2, 3, 4, 12, 14, 15, 17), visible(0));
        // FIRE on item 2 resumes the game.
        press(FIRE);
        waitFor(() -> current() == midlet.game && !midlet.game.paused);

        press(SOFT_LEFT, SOFT_RIGHT, UP, UP);
        assertEquals(17, menu.cursor);
        // FIRE on 17 quits, clearing inGame and returning to item 1.
        press(FIRE);
        assertFalse(Midlet.inGame);
        assertEquals(1, menu.cursor);
    }

    @Test
    public void aWonLevelScoresAndGoesOnWithANewChoiceAndSelectLevelStartsTheLevelItOpened() throws Exception {
        play();
        press(FIRE);
        // Level 1 won: 100 * 1 * difficulty.
        assertEquals(100 * Midlet.difficulty, midlet.score);
        assertEquals(2, Midlet.level);
        assertEquals(3, canvas.mode);
        assertTrue(Midlet.levelUnlocked[1]);
        int open = 0;
        for (boolean level : Midlet.levelUnlocked) {
            open += level ? 1 : 0;
        }
        // levelsOpen is checked against a count of the array, since earlier tests may have opened
        // more levels.
        assertEquals(open, Midlet.levelsOpen);

        press(FIRE, FIRE);
        assertEquals(44, menu.cursor);
        // One RIGHT picks the next option modulo 3.
        int option = (Midlet.chosenOption + 1) % 3;
        press(RIGHT, FIRE);
        assertEquals(option, World.stage);
        assertTrue(Midlet.inGame);
        waitFor(() -> current() == midlet.game && !midlet.game.paused);

        // Winning level 2 moves to 3; SOFT_LEFT on the between-levels pages then leaves the game.
        press(FIRE);
        assertEquals(3, Midlet.level);
        press(SOFT_LEFT);
        assertFalse(Midlet.inGame);
        assertEquals(1, menu.cursor);

        // DOWN and FIRE open Select level, and DOWN and FIRE there start level 2, opened above.
        press(DOWN, FIRE, DOWN, FIRE);
        assertEquals(2, Midlet.level);
        assertEquals(1, canvas.mode);
        waitForPages();
        press(SOFT_LEFT);
        // SOFT_LEFT skips the remaining pages and returns to main menu item 3.
        assertEquals(-1, canvas.selectedIndex);
        assertEquals(3, menu.cursor);
    }

    @Test
    public void winningLevelEightShowsTheEndingThenItsMenuItemReplaysIt() throws Exception {
        play();
        // Levels 1..7 are won in turn; the FIRE after the loop wins level 8.
        for (int level = 1; level < 8; level++) {
            winAndGoOn();
        }
        press(FIRE);
        assertFalse(Midlet.inGame);
        assertEquals(9, Midlet.level);
        // recordScore ran, so the final score is somewhere in the table.
        assertTrue(Arrays.stream(midlet.scores).anyMatch(s -> s == midlet.score));
        waitForPages();
        press(SOFT_LEFT);
        assertEquals(0, canvas.selectedIndex);
        press(FIRE, FIRE);
        assertEquals(8, Midlet.level);
        assertEquals(3, menu.cursor);

        // Winning levels 1..4 opened all five entries of levelUnlocked.
        assertTrue(midlet.unlocked);
        canvas.showMenu(1);
        press(UP);
        // With unlocked set, UP from item 1 wraps to item 16, which replays the ending.
        assertEquals(16, menu.cursor);
        press(FIRE);
        assertEquals(9, Midlet.level);
        assertEquals(0, canvas.selectedIndex);
        waitForPages();
        press(SOFT_RIGHT);
        assertEquals(3, menu.cursor);
    }

    @Test
    public void aCallOverThePausePagesLeavesTheGamePausedUntilContinued() throws Exception {
        play();
        press(SOFT_LEFT);
        // Another screen is shown over the pause pages, as an incoming call would be, then the
        // canvas again; the game must still be paused and on page 0.
        Display.getDisplay(midlet).setCurrent(new Form("call"));
        settle();
        Display.getDisplay(midlet).setCurrent(canvas);
        settle();
        assertTrue(midlet.game.paused);
        assertEquals(0, canvas.selectedIndex);
        press(SOFT_LEFT);
        waitFor(() -> current() == midlet.game && !midlet.game.paused);
        press(SOFT_LEFT, SOFT_RIGHT, SOFT_RIGHT);
        assertFalse(Midlet.inGame);
    }

    @Test
    public void scoresAreRecordedHighestFirstWithTheirOption() {
        // Each row is a score and an option. The four quits put 3M in row 0, then 5M above it, 1M
        // in row 2 and 4M in row 1, pushing the old top down to row 4; this needs the old top to
        // be below 1000000.
        int[][] games = {{3000000, 1}, {5000000, 2}, {1000000, 0}, {4000000, 0}};
        int oldTop = midlet.scores[0];
        for (int[] game : games) {
            midlet.score = game[0];
            Midlet.chosenOption = game[1];
            midlet.quit();
        }
        assertArrayEquals(new int[] {5000000, 4000000, 3000000, 1000000, oldTop}, midlet.scores);
        assertArrayEquals(new int[] {2, 0, 1, 0}, Arrays.copyOf(midlet.nameIds, 4));
        midlet.score = 0;
        // A zero score beats no entry, so row 4 keeps the old top.
        midlet.quit();
        assertEquals(oldTop, midlet.scores[4]);
    }

}
