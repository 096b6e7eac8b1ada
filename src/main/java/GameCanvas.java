/*
 * Runs the title menu, two splash screens and the level information pages on one canvas. paint and
 * keyPressed both use the menu that loadAssets builds, so loadAssets has to run before either of
 * them. Keys go to the level pages while selectedIndex is 0 or more, and otherwise to the menu.
 * Menu 44 also takes left and right to cycle choiceCursor. paint chooses what to draw by checking
 * the overlay, then screenState, then menu.cursor, then selectedIndex. A timer clears paused two
 * seconds after startGame in mode 1, and hideNotify and showNotify stop and restart the music.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends BaseCanvas {

    /**
     * Index of the level info page on show; -1 means no page, so input and painting go to the
     * menu.
     */
    public int selectedIndex = -1;
    public MusicPlayer music;
    public Midlet midlet;
    /**
     * 1 draws splash.png on white and 2 draws splash1.png on black; any value above 0 also blocks
     * keys.
     */
    public byte screenState;
    /**
     * Set by startGame in mode 1 and cleared by the timer task; while true the info panel is
     * hidden and keys are ignored.
     */
    public boolean paused;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Menu that loadAssets opens, so it only has an effect if set before loadAssets runs.
     */
    public int initialMenu = 0;

    private MenuScreen menu;

    /**
     * Option shown on menu 44, wrapping within 0 to 2; it picks objectImages 0 to 2, a 20 px
     * column of choiceIcons and texts 68 to 70.
     */
    int choiceCursor;
    /**
     * Mode passed to startGame; it decides what the soft keys do and where goBack leads.
     */
    byte mode;

    private Image introImage, backgroundImage;
    private Image splashImage;
    private Image splash1Image;

    private Image[] objectImages;

    private String statusText;
    private int panelHeight;
    private int panelY;
    /**
     * Set only by hideNotify, so showNotify restarts music only after the canvas was hidden.
     */
    private boolean resumeMusicPending;

    private boolean sizeReady;

    public GameCanvas(Midlet m) {
        midlet = m;
    }

    /**
     * Creates the music player, loads the intro, splash and object images and builds
     * the main menu.
     */
    public final void loadAssets() {
        music = new MusicPlayer();

        // All images load in one try block, so if one file fails the images after it stay null and
        // the exception is only printed.
        try {
            introImage = Image.createImage("/images/intro.png");
            backgroundImage = introImage;
            splashImage = Image.createImage("/images/splash.png");
            splash1Image = Image.createImage("/images/splash1.png");

            // Order matters: entries 0 to 3 form the legend rows, 4 and 5 sit beside the first two
            // rows, 6 stands left of the chosen option, and choiceCursor indexes entries 0 to 2.
            objectImages = new Image[7];
            objectImages[0] = Image.createImage("/images/object6.png");
            objectImages[1] = Image.createImage("/images/object7.png");
            objectImages[2] = Image.createImage("/images/object8.png");
            objectImages[3] = Image.createImage("/images/object10.png");
            objectImages[4] = Image.createImage("/images/object4.png");
            objectImages[5] = Image.createImage("/images/object9.png");
            objectImages[6] = Image.createImage("/images/object5.png");
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        menu = new MenuScreen() {
            {
                // The instance initializer loads the menu data during construction, before
                // moveTo(initialMenu) below.
                load(midlet, "/mainmenu.txt", "/mainmenu.str");
            }

            public final void onOtherItem() {
                // The type code of the item under the cursor picks the action; types 51 to 55
                // start the level equal to the type minus 50, so 53 calls startLevel(0, 3).
                if (itemTypes[cursor] == 50) {
                    midlet.startGame();
                } else if (itemTypes[cursor] >= 51 && itemTypes[cursor] <= 55) {
                    midlet.startLevel(0, itemTypes[cursor] - 50);
                } else if (itemTypes[cursor] == 80) {
                    selectedIndex = -1;
                    moveTo(5);
                } else if (itemTypes[cursor] == 91) {
                    // Type 91 stores the choice; mode 3 applies it to the current game, while
                    // other modes start a game with it.
                    Midlet.chosenOption = choiceCursor;
                    if (mode == 3) {
                        midlet.applyChoice();
                    } else {
                        midlet.startWithChoice();
                    }
                }
            }

            public final boolean isDisabled(int index) {
                // Item 15 shows only during a game and item 13 only outside one.
                if (index == 15 && !Midlet.inGame) {
                    return true;
                }
                if (index == 13 && Midlet.inGame) {
                    return true;
                }
                if (itemTypes[index] >= 51 && itemTypes[index] <= 55) {
                    // Level items map type 51 to 55 onto levelUnlocked 0 to 4, so type 52 stays
                    // disabled until levelUnlocked[1] is true.
                    if (!Midlet.levelUnlocked[itemTypes[index] - 51]) {
                        return true;
                    }
                    return false;
                }
                return false;
            }

            public final void drawCustom(Graphics g) {
                // The type of the first item in the cursor's group picks which page body is drawn
                // beneath the title box.
                byte menuId = itemTypes[itemGroups[cursor]];
                // Body content starts one text line plus 5 px below originY.
                int y = originY + Midlet.font.lineHeight + 5;

                if (menuId == 60) {
                    Midlet.font.drawTextBox(g, Midlet.texts[92], Midlet.screenWidth / 2, originY, 112, 1, false);
                } else if (menuId == 61) {
                    Midlet.font.drawTextBox(g, Midlet.texts[93], Midlet.screenWidth / 2, originY, 112, 1, false);
                    // The legend is centred as if 120 px wide and nudged 5 px right; on a 176 px
                    // wide screen x is 28 + 5 = 33.
                    int x = (Midlet.screenWidth - 2 * 60) / 2 + 5;
                    for (int i = 0; i < 4; i++) {
                        g.drawImage(objectImages[i], x, y, 0);
                        int nextX = x + objectImages[i].getWidth();
                        if (i < 2) {
                            // The side image is centred on the row's height, so heights of 20 and
                            // 12 give a 4 px drop.
                            g.drawImage(objectImages[4 + i], nextX + 2, y + (objectImages[i].getHeight() - objectImages[4 + i].getHeight()) / 2, 0);
                            nextX += 2 + objectImages[4 + i].getWidth();
                        }
                        // Texts 98 to 101 label the four legend rows, centred on the row image.
                        Midlet.font.drawText(g, Midlet.texts[98 + i], nextX + 5, y + (objectImages[i].getHeight() - Midlet.font.lineHeight) / 2, 0, false);
                        y += objectImages[i].getHeight() + 2;
                    }
                } else if (menuId == 62) {
                    Midlet.font.drawTextBox(g, Midlet.texts[96], Midlet.screenWidth / 2, originY, 112, 1, false);
                } else if (menuId == 63) {
                    Midlet.font.drawTextBox(g, Midlet.texts[97], Midlet.screenWidth / 2, originY, 112, 1, false);
                } else if (menuId == 64) {
                    Midlet.font.drawTextBox(g, new StringBuffer().append(Midlet.texts[94]).append(Midlet.levelsOpen).append(Midlet.texts[95]).toString(), Midlet.screenWidth / 2, originY, 112, 1, false);
                } else if (menuId == 90) {
                    Midlet.font.drawTextBox(g, Midlet.texts[102], Midlet.screenWidth / 2, originY, 112, 1, false);
                    // choiceIcons is a strip of 20 px cells, so choiceCursor 2 reads columns 40 to
                    // 59.
                    int x = (Midlet.screenWidth - 20) / 2;
                    g.drawRegion(Midlet.choiceIcons, choiceCursor * 20, 0, 20, 20, 0, x, y, 0);
                    g.setColor(200, 255, 150);
                    // drawRect spans width plus one pixel, so 23 from x - 2 leaves a 2 px gap on
                    // both sides of the 20 px icon.
                    g.drawRect(x - 2, y - 2, 23, 23);
                    int arrowY = y + (20 - Midlet.font.lineHeight) / 2;
                    Midlet.font.drawText(g, "<", x - 5, arrowY, 2, false);
                    Midlet.font.drawText(g, ">", x + 20 + 5, arrowY, 0, false);
                    y += 25;
                    Midlet.font.drawText(g, Midlet.texts[68 + choiceCursor], Midlet.screenWidth / 2, y, 1, false);
                    y += Midlet.font.lineHeight + 5;
                    // Centres the pair made of objectImages[6], a 5 px gap and the chosen option
                    // image.
                    x = (Midlet.screenWidth - 5 - objectImages[6].getWidth() - objectImages[choiceCursor].getWidth()) / 2;
                    g.drawImage(objectImages[6], x, y, 0);
                    g.drawImage(objectImages[choiceCursor], x + 5 + objectImages[6].getWidth(), y, 0);
                    y += objectImages[0].getHeight() + 5;
                    Midlet.font.drawText(g, new StringBuffer().append(Midlet.texts[103]).append(Tables.optionSizes[choiceCursor]).toString(), Midlet.screenWidth / 2, y, 1, false);
                }

                // The cursor item is drawn on the last item row of the content area.
                drawItem(g, Midlet.screenWidth / 2, originY + contentHeight - itemHeight, cursor, 1);
            }

            public final void layoutOther() {
                // Pages 60 to 64 are seven items and six gaps tall; any other page gets 100 px.
                if (itemTypes[itemGroups[cursor]] >= 60 && itemTypes[itemGroups[cursor]] <= 64) {
                    contentHeight = itemHeight * 7 + itemGap * 6;
                    originX = (Midlet.screenWidth - itemWidth) / 2;
                } else {
                    contentHeight = 100;
                    originX = (Midlet.screenWidth - itemWidth) / 2;
                }
            }
        };
        menu.moveTo(initialMenu);
    }

    public final void loadSplash() {
        try {
            splashImage = Image.createImage("/images/splash.png");
            splash1Image = Image.createImage("/images/splash1.png");
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public final void startMusic() {
        try {
            // Music plays only with sound on, and errors are swallowed so a failing player does
            // not stop the game.
            if (music != null && Midlet.soundOn) {
                music.play();
            }
        } catch (Exception e) {
        }
    }

    public final void stopMusic() {
        try {
            if (music != null) {
                music.stop();
            }
        } catch (Exception e) {
        }
    }

    public final void keyPressed(int code) {
        // Keys are ignored while the overlay or a splash is shown and during the level intro delay
        if (Midlet.overlayShown || screenState > 0 || paused) {
            return;
        }

        int key = KeyCodes.translate(code, this);

        if (selectedIndex > -1) {
            if (key == KeyCodes.UP) {
                if (selectedIndex > 0) {
                    selectedIndex--;
                    updateStatus();
                }
            } else if (key == KeyCodes.DOWN || key == KeyCodes.FIRE) {
                // Down and fire both move to the next page, but on the last page only fire leaves
                // through goBack; with 3 pages, index 2 plus fire calls goBack.
                if (selectedIndex < Midlet.levelInfoCounts[Midlet.level - 1] - 1) {
                    selectedIndex++;
                    updateStatus();
                } else if (key != KeyCodes.DOWN) {
                    goBack();
                }
            } else if (key == KeyCodes.SOFT_RIGHT) {
                goBack();
            } else if (key == KeyCodes.SOFT_LEFT) {
                // Left soft key: mode 1 below level 9 goes to menu 3, mode 2 resumes play, and
                // mode 3 opens the menu item at index 17.
                if (mode == 1 && Midlet.level < 9) {
                    selectedIndex = -1;
                    menu.moveTo(3);
                } else if (mode == 2) {
                    midlet.continueGame();
                } else if (mode == 3) {
                    selectedIndex = -1;
                    menu.cursor = 17;
                    menu.activate();
                }
            }
            refresh();
        } else {
            // startGame sets cursor to 0, which turns off menu keys and menu painting until a menu
            // is shown again.
            if (menu.cursor > 0) {
                if (menu.cursor == 44) {
                    if (key == KeyCodes.LEFT) {
                        choiceCursor--;
                        // Left from option 0 wraps to 2, and right from 2 wraps to 0.
                        if (choiceCursor < 0) {
                            choiceCursor = 2;
                        }
                        refresh();
                        return;
                    }
                    if (key == KeyCodes.RIGHT) {
                        choiceCursor++;
                        if (choiceCursor > 2) {
                            choiceCursor = 0;
                        }
                        refresh();
                        return;
                    }
                }
                menu.handleKey(key);
            }
            refresh();
        }
    }

    /**
     * Leaves the level info pages: mode 2 returns to menu 2, level 9 in mode 1 returns
     * to menu 3 as level 8, otherwise the choice screen opens.
     */
    private void goBack() {
        if (mode == 2) {
            selectedIndex = -1;
            menu.moveTo(2);
        } else {
            if (mode == 1 && Midlet.level == 9) {
                Midlet.level = 8;
                selectedIndex = -1;
                menu.moveTo(3);
            } else {
                openChoice();
            }
        }
    }

    public final void refresh() {
        repaint();
    }

    /**
     * Draws the active screen: splash, menu, or in-game level info panel.
     */
    public final void paint(Graphics g) {
        System.out.println("start paint");

        // Screen size is read once, after switching to full screen, and stored in Midlet for all
        // later layout.
        if (!sizeReady) {
            setFullScreen(true);
            if (!sizeReady) {
                Midlet.screenWidth = getWidth();
                Midlet.screenHeight = getHeight();
            }
            sizeReady = true;
        }

        if (Midlet.overlayShown) {
            Midlet.drawOverlay(g);
            System.out.println("end paint");
            return;
        }

        if (screenState == 1) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, Midlet.screenWidth, Midlet.screenHeight);
            g.drawImage(splashImage, (Midlet.screenWidth - splashImage.getWidth()) / 2, (Midlet.screenHeight - splashImage.getHeight()) / 2, 0);
        } else if (screenState == 2) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, Midlet.screenWidth, Midlet.screenHeight);
            g.drawImage(splash1Image, (Midlet.screenWidth - splash1Image.getWidth()) / 2, (Midlet.screenHeight - splash1Image.getHeight()) / 2, 0);
        } else if (menu.cursor == 44) {
            g.drawImage(backgroundImage, 0, 0, 0);
            menu.paint(g);
        } else if (selectedIndex > -1) {
            g.drawImage(backgroundImage, 0, 0, 0);
            // During the mode 1 delay only the background shows.
            if (!paused) {
                drawLevelInfo(g);
            }
        } else {
            g.drawImage(introImage, 0, 0, 0);
            if (menu.cursor > 0) {
                menu.paint(g);
            }
        }

        System.out.println("end paint");
    }

    public final void showMenu(int menuId) {
        menu.moveTo(menuId);
    }

    /**
     * Shows the level info pages in the given mode. In mode 1 the info is hidden and key
     * input blocked for two seconds (via a timer), otherwise it is shown immediately.
     */
    public final void startGame(int gameMode) {
        menu.cursor = 0;
        mode = (byte) gameMode;
        selectedIndex = 0;
        updateStatus();

        if (mode == 1) {
            paused = true;
            refresh();
            timerTask = new TimerTask() {
                public final void run() {
                    paused = false;
                    refresh();
                }
            };
            // One Timer is created once and reused, with a new task scheduled on each call.
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timerTask, 2000L);
        }
    }

    /**
     * Builds the text of the current level info page and the panel geometry.
     */
    private void updateStatus() {
        if (Midlet.level == 9) {
            statusText = Midlet.texts[126];
        } else {
            // For example, level 4 gives texts[26] followed by "4"; level 9 uses its own heading.
            statusText = new StringBuffer().append(Midlet.texts[26]).append(Midlet.level).toString();
        }

        // Levels 1 to 9 map to rows 0 to 8 of levelInfoTexts, and selectedIndex picks the page
        // within that row.
        statusText = new StringBuffer().append(statusText).append("~~").append(Midlet.texts[Midlet.levelInfoTexts[Midlet.level - 1][selectedIndex]]).toString();

        panelHeight = 100;
        // The panel is centred vertically; a screen 320 px high gives panelY = 110.
        panelY = (Midlet.screenHeight - panelHeight) / 2;
    }

    private void openChoice() {
        selectedIndex = -1;
        // Opens on the last chosen option rather than the previous cursor value.
        choiceCursor = Midlet.chosenOption;
        showMenu(44);
        refresh();
    }

    private void drawLevelInfo(Graphics g) {
        Midlet.drawFrame(g, panelY, panelHeight);
        Midlet.font.drawTextBox(g, statusText, Midlet.screenWidth / 2, panelY, 108, 1, false);
        // Page counter drawn 5 px above the panel bottom; the second of 5 pages shows 2/5.
        Midlet.font.drawText(g, new StringBuffer().append("^ _  ").append(selectedIndex + 1).append("/").append(Midlet.levelInfoCounts[Midlet.level - 1]).toString(), Midlet.screenWidth / 2, panelY + panelHeight - Midlet.font.lineHeight - 5, 1, false);

        if (mode == 2) {
            g.drawImage(Midlet.confirmIcon, Midlet.screenWidth - 5 - Midlet.confirmIcon.getWidth(), Midlet.screenHeight - 5 - Midlet.confirmIcon.getHeight(), 0);
        } else {
            midlet.drawSoftKey(g, 0, Midlet.screenWidth - 5 - Midlet.softKeyIcon.getWidth(), Midlet.screenHeight - 5 - Midlet.softKeyIcon.getHeight());
        }

        // Soft key 1 is shown only below level 9, which is also the only case where the left soft
        // key acts in mode 1.
        if (Midlet.level < 9) {
            midlet.drawSoftKey(g, 1, 5, Midlet.screenHeight - 5 - Midlet.softKeyIcon.getHeight());
        }
    }

    public final void hideNotify() {
        System.out.println("hide");
        try {
            // The try means a failure here still lets the music stop and the flag below get set.
            midlet.game.paused = true;
        } catch (Exception e) {
        }
        stopMusic();
        System.out.println("stopped");
        resumeMusicPending = true;
    }

    public final void showNotify() {
        // During a game this returns early, so resumeMusicPending stays set and no repaint is
        // requested.
        if (Midlet.inGame) {
            return;
        }
        System.out.println("show");
        if (resumeMusicPending) {
            resumeMusicPending = false;
            startMusic();
            System.out.println("music started");
        }
        System.out.println("show redraw");
        refresh();
    }

}
