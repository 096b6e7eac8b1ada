/*
 * Boots the game by reading every line of /texts.txt into texts, loading the shared images and
 * showing two timed splash states on one GameCanvas. Then, on a timer thread, it loads the game's
 * assets and opens menu 41. Static fields hold what the screens and World read directly, such as
 * texts, the font, options, the level and the open levels. Instance fields keep the score, the
 * high scores and the World being played. Play moves between the canvas, which shows pages and
 * menus through startGame and showMenu, and the World, which startWithChoice and setState put on
 * the display; setState(2) records a won level.
 */
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The start of the game. Loads the texts and images, shows the splash screens, then the menus of
 * GameCanvas; holds the state the screens share and moves between the menus and the play.
 */
public final class Midlet extends MIDlet {

    public static TextMetrics font;
    public static String[] texts;
    public static int screenWidth, screenHeight;
    public static Image cursorImage, softKeyIcon, confirmIcon, choiceIcons;
    /**
     * True only between the overlay's first paint and the end of loadAssets in startApp's timer
     * task.
     */
    public static boolean overlayShown;

    public static boolean soundOn;
    /**
     * Volume levels; optionIndex picks currentOption from them.
     */
    public static int[] optionValues = {20, 40, 60, 80, 100};
    /**
     * Highest index into optionValues; optionIndex stays in 0..optionMax, and the defaults match,
     * since index 4 gives 100.
     */
    public static int optionMax = 4;
    public static int optionIndex = 4;
    public static int currentOption = 100;
    /**
     * 1 easy, 2 normal, 3 hard.
     */
    public static int difficulty = 2;
    /**
     * No menu item of this game is a full list.
     */
    public static boolean fullList;

    public static boolean inGame;
    public static boolean startRequested;
    /**
     * The option picked on the choice screen, 0..2.
     */
    public static int chosenOption;
    /**
     * 1..8 while playing; 9 is the ending's pages.
     */
    public static int level = 1;
    /**
     * Entry i opens level i + 1 for selection; only entry 0 starts true, set in startApp, and
     * setState(2) opens the rest in turn.
     */
    public static boolean[] levelUnlocked = new boolean[5];
    /**
     * How many levels are open, shown on the Progress page.
     */
    public static int levelsOpen = 1;
    /**
     * Two info pages for each of levels 1..8 and the ending, at index level - 1; each row of
     * levelInfoTexts lists that many indexes into texts.
     */
    public static int[] levelInfoCounts = {2, 2, 2, 2, 2, 2, 2, 2, 2};
    /**
     * The texts of each level's info pages.
     */
    public static int[][] levelInfoTexts = {{27, 28}, {29, 30}, {31, 32}, {33, 34}, {35, 36}, {37, 38}, {39, 40}, {41, 42}, {43, 44}};

    public String title;
    /**
     * Running score of the current game, added to on each win and written into scores by
     * recordScore.
     */
    public int score;
    /**
     * The high scores, highest first, with the option each was played with.
     */
    public int[] scores = new int[5];
    /**
     * For each row of scores, the chosenOption that game was played with.
     */
    public int[] nameIds = new int[5];
    /**
     * True once all five selectable levels are open.
     */
    public boolean unlocked;
    public Achievements achievements = new Achievements();
    /**
     * Taken from the canvas once loadAssets has run; it is null until then, so destroyApp checks
     * it.
     */
    public MusicPlayer music;
    /**
     * The current play screen; startWithChoice makes a new one, while applyChoice reuses it.
     */
    public World game;

    private GameCanvas canvas;

    /**
     * MIDP calls startApp again after a pause, so a second call returns at once and keeps the
     * state built the first time.
     */
    protected void startApp() {
        if (canvas != null) {
            return;
        }
        font = new TextMetrics();
        Vector lines = new Vector();
        // A failure here is only printed; texts then holds whatever lines were read before it.
        try {
            ScriptReader reader = new ScriptReader("/texts.txt");
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.addElement(line);
            }
            reader.close();
            cursorImage = Image.createImage("/images/cursor.png");
            softKeyIcon = Image.createImage("/images/softkey.png");
            confirmIcon = Image.createImage("/images/confirm.png");
            choiceIcons = Image.createImage("/images/choices.png");
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        // copyInto keeps file order, so texts[i] is line i of /texts.txt; texts[0] is the title
        // and texts[1] the overlay message.
        texts = new String[lines.size()];
        lines.copyInto(texts);
        MenuScreen.itemWidth = cursorImage.getWidth();
        MenuScreen.itemHeight = cursorImage.getHeight();
        Tables.optionSizes = Tables.sizeC;
        levelUnlocked[0] = true;
        title = texts[0];

        // Splash state 1 is shown first; the timer below moves to state 2 after 1.5 s and to the
        // menus after 3 s.
        canvas = new GameCanvas(this);
        canvas.loadSplash();
        canvas.screenState = 1;
        Display.getDisplay(this).setCurrent(canvas);
        // One task runs every 1500 ms. Its first run shows splash 2; its second paints the
        // overlay, loads the assets on the timer thread, opens menu 41 and cancels itself, so
        // there is never a third run.
        new Timer().schedule(new TimerTask() {
            private int step;

            public void run() {
                step++;
                if (step == 1) {
                    canvas.screenState = 2;
                } else {
                    overlayShown = true;
                    canvas.screenState = 0;
                    // The overlay is drawn before the loading starts.
                    canvas.refresh();
                    canvas.serviceRepaints();
                    canvas.initialMenu = 41;
                    canvas.loadAssets();
                    // Read only after loadAssets, which is where the canvas gets its player;
                    // destroyApp and resetOptions use this reference.
                    music = canvas.music;
                    overlayShown = false;
                    cancel();
                }
                canvas.refresh();
            }
        }, 1500L, 1500L);
    }

    protected void pauseApp() {
    }

    /**
     * Stops the loop so no audio outlives the MIDlet; music is null if the app ends before loading
     * finished.
     */
    protected void destroyApp(boolean unconditional) {
        if (music != null) {
            music.stop();
        }
    }

    /**
     * Fills a dark blue band across the full screen width, from y down through height pixels.
     */
    public static void drawFrame(Graphics g, int y, int height) {
        g.setColor(0, 0, 96);
        g.fillRect(0, y, screenWidth, height);
    }

    public static void drawOverlay(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Centres the one-line message: with a 220-pixel screen and 14-pixel lines it is drawn at
        // y = 103, and align 1 centres it on x.
        font.drawText(g, texts[1], screenWidth / 2, (screenHeight - font.lineHeight) / 2, 1, false);
    }

    /**
     * Draws the soft key icon; index 1 draws it mirrored.
     */
    public void drawSoftKey(Graphics g, int index, int x, int y) {
        // MIDP takes anchor 0 as top left, so x, y is the icon's top left corner whether or not it
        // is mirrored.
        g.drawRegion(softKeyIcon, 0, 0, softKeyIcon.getWidth(), softKeyIcon.getHeight(),
                index == 1 ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0, x, y, 0);
    }

    public static boolean canQuit() {
        // Quitting is offered only while a game is running.
        return inGame;
    }

    public void startGame() {
        // Begins a new game from level 1 with no score.
        startLevel(0, 1);
    }

    /**
     * Ends any running game without recording it and shows the level's pages.
     */
    public void startLevel(int score, int level) {
        // Both fields are set before canvas.startGame(1), so the pages it shows belong to the new
        // level.
        inGame = false;
        this.score = score;
        Midlet.level = level;
        canvas.startGame(1);
    }

    public void startWithChoice() {
        // A fresh World is made for each start, and World.stage is static, so the chosen option is
        // set before the World is shown.
        inGame = true;
        game = new World(this);
        World.stage = chosenOption;
        Display.getDisplay(this).setCurrent(game);
    }

    public void applyChoice() {
        // Like startWithChoice, but it keeps the current World, so the game goes on with the new
        // option.
        World.stage = chosenOption;
        Display.getDisplay(this).setCurrent(game);
    }

    /**
     * 0 pauses the play, 1 resumes it and 2 is the level won.
     */
    public void setState(int state) {
        // Each state switches the display: 0 and 2 put up the canvas in page mode 2, 3 or, for the
        // ending, 1, while 1 puts the World back.
        if (state == 0) {
            game.paused = true;
            canvas.startGame(2);
            Display.getDisplay(this).setCurrent(canvas);
        } else if (state == 1) {
            startRequested = false;
            Display.getDisplay(this).setCurrent(game);
        } else if (state == 2) {
            // Points grow with level and difficulty: winning level 3 on normal (2) adds 100 * 3 *
            // 2 = 600.
            score += 100 * level * difficulty;
            achievements.markWon(level);
            // Winning levels 1..4 opens the next one; levels 6..8 are not selectable.
            if (level < levelUnlocked.length) {
                // Entry i stands for level i + 1, so index level is the next level; after level 2,
                // levelUnlocked[2] opens level 3.
                levelUnlocked[level] = true;
            }
            // Recounted from the array rather than incremented, so winning an already opened level
            // does not count it twice.
            levelsOpen = 0;
            for (int i = 0; i < levelUnlocked.length; i++) {
                if (levelUnlocked[i]) {
                    levelsOpen++;
                }
            }
            // True when all five entries are set, which winning levels 1..4 brings about.
            unlocked = levelsOpen == levelUnlocked.length;
            // Level 8 ends the game: the score is recorded, inGame is cleared and level 9 picks
            // the ending's pages. Any other level moves to the next one with the between-levels
            // pages of mode 3.
            if (level == 8) {
                recordScore();
                inGame = false;
                level = 9;
                canvas.startGame(1);
            } else {
                level++;
                canvas.startGame(3);
            }
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    public void continueGame() {
        startRequested = true;
        setState(1);
    }

    /**
     * Ends the game, recording its score, and shows the main menu.
     */
    public void quit() {
        // recordScore runs before inGame is cleared and the menu opened, using the score and
        // chosenOption of the game just left.
        recordScore();
        inGame = false;
        Display.getDisplay(this).setCurrent(canvas);
        canvas.showMenu(1);
    }

    private void recordScore() {
        // Row walks up from 5 past every entry strictly below score, so ties stay above the new
        // one. With scores {50, 40, 30, 20, 10} and score 35, row stops at 2, rows 2..3 move down
        // to 3..4, 10 drops off and 35 goes into row 2.
        int row = 5;
        while (row > 0 && scores[row - 1] < score) {
            row--;
        }
        for (int i = 4; i > row; i--) {
            scores[i] = scores[i - 1];
            nameIds[i] = nameIds[i - 1];
        }
        // Row 5 means the score beat no entry, as with 0 against a table of zeros, and nothing
        // changes.
        if (row < 5) {
            scores[row] = score;
            nameIds[row] = chosenOption;
        }
    }

    public void exit() {
        // destroyApp is called here because notifyDestroyed does not call it.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Replays the ending's pages.
     */
    public void showEnding() {
        // Only level and the pages change; the score and the high scores are left alone.
        level = 9;
        canvas.startGame(1);
    }

    public void resetOptions() {
        // Pushes currentOption, 20..100, to the running player as its volume.
        music.setVolume(currentOption);
    }

}
