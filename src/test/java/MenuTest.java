/*
 * Drives the menus out of a game through the emulator, asserting menu.cursor after each key, and
 * checks the menu script's loaded arrays and the text helpers. home opens item 1 of the main menu
 * before every test. Tests that change sound or options assert changes relative to the value
 * found, since state is shared across the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu screens out of a game.
 */
public class MenuTest extends EmulatorTest {

    @BeforeClass
    public static void boot() throws Exception {
        start();
    }

    @Before
    public void home() {
        canvas.showMenu(1);
    }

    @Test
    public void startShowsBothSplashesThenTheSoundQuestionAndBothAnswersLandOnTheMainMenu() throws Exception {
        // Splash 1 has a white corner and splash 2 a black one.
        assertEquals(Arrays.asList("1 ffffff", "2 0"), startScreens);
        assertEquals("Turn sound on?", menu.itemLabels[41]);
        // FIRE answers yes to the sound question and SOFT_LEFT answers no; both go on to item 1.
        canvas.showMenu(41);
        press(FIRE);
        assertTrue(Midlet.soundOn);
        assertEquals(1, menu.cursor);
        canvas.showMenu(41);
        press(SOFT_LEFT);
        assertFalse(Midlet.soundOn);
        assertEquals(1, menu.cursor);
        // Out of a game the main menu shows these seven items.
        assertEquals(Arrays.asList(1, 3, 4, 11, 12, 13, 14), visible(0));
    }

    @Test
    public void upAndDownWrapInTheGroupSkippingHiddenItemsAndBackReturnsToTheParent() throws Exception {
        // Item 2 is hidden, so DOWN goes from 1 to 3, and UP wraps from 1 to 14.
        press(DOWN);
        assertEquals(3, menu.cursor);
        press(UP, UP);
        assertEquals(14, menu.cursor);
        press(DOWN, DOWN, DOWN);
        assertEquals(4, menu.cursor);
        // FIRE on 4 opens its group at 5; UP wraps to that group's last item, whose FIRE returns
        // to 4.
        press(FIRE);
        assertEquals(5, menu.cursor);
        press(UP, FIRE);
        assertEquals(4, menu.cursor);
    }

    @Test
    public void optionsToggleSoundClampArrowsAndWrapFire() throws Exception {
        press(DOWN, DOWN, DOWN, FIRE);
        // FIRE on Options, item 11, opens its group at item 24.
        assertEquals(24, menu.cursor);
        boolean sound = Midlet.soundOn;
        // LEFT and RIGHT each toggle sound, and FIRE toggles it too.
        press(LEFT);
        assertEquals(!sound, Midlet.soundOn);
        press(RIGHT, FIRE);
        assertEquals(!sound, Midlet.soundOn);

        // Five LEFTs from index 4 stop at 0 and five RIGHTs stop at 4; FIRE on the last value
        // wraps to the first.
        press(DOWN, LEFT, LEFT, LEFT, LEFT, LEFT);
        assertEquals(0, Midlet.optionIndex);
        assertEquals(20, Midlet.currentOption);
        press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        assertEquals(4, Midlet.optionIndex);
        press(FIRE);
        assertEquals(0, Midlet.optionIndex);

        // Difficulty clamps at 1 and 3 the same way, and FIRE wraps 3 to 1.
        press(DOWN, LEFT, LEFT, LEFT);
        assertEquals(1, Midlet.difficulty);
        press(RIGHT, RIGHT, RIGHT);
        assertEquals(3, Midlet.difficulty);
        press(FIRE);
        assertEquals(1, Midlet.difficulty);

        // The last item goes back to Options, item 11.
        press(DOWN, FIRE);
        assertEquals(11, menu.cursor);
    }

    @Test
    public void highScoresShowTheirPageAndGoBack() throws Exception {
        // Three UPs wrap from 1 to 14, then reach 13 and 12.
        press(UP, UP, UP, FIRE);
        assertEquals(28, menu.cursor);
        press(FIRE);
        assertEquals(12, menu.cursor);
    }

    @Test
    public void eachHelpPageGoesBackToGoal() throws Exception {
        press(DOWN, DOWN, FIRE);
        // Help items are 5..9 and their pages 29..33; after each page FIRE returns to 5, so page +
        // 1 DOWNs reach the next item.
        for (int page = 0; page < 5; page++) {
            assertEquals(5 + page, menu.cursor);
            press(FIRE);
            assertEquals(29 + page, menu.cursor);
            press(FIRE);
            for (int i = 0; i <= page; i++) {
                press(DOWN);
            }
        }
    }

    @Test
    public void aboutHasTwoPagesAndTheLeftSoftKeyGoesBack() throws Exception {
        // About is item 14; its pages are 34 and, after SOFT_RIGHT, 37.
        press(UP, FIRE);
        assertEquals(34, menu.cursor);
        press(SOFT_LEFT);
        assertEquals(14, menu.cursor);
        press(FIRE, SOFT_RIGHT);
        assertEquals(37, menu.cursor);
        press(SOFT_LEFT);
        assertEquals(14, menu.cursor);
        // Three FIREs page through About and back to 14.
        press(FIRE, FIRE, FIRE);
        assertEquals(14, menu.cursor);
    }

    @Test
    public void selectLevelListsOnlyTheOpenLevels() throws Exception {
        press(DOWN, FIRE);
        assertEquals(18, menu.cursor);
        // Only level 1 is open in this JVM, so the group shows its item and 23, whose FIRE returns
        // to 3.
        assertEquals(Arrays.asList(18, 23), visible(3));
        press(DOWN, FIRE);
        assertEquals(3, menu.cursor);
    }

    @Test
    public void theMenuScriptLoadsLabelsTypesAndGroups() {
        // Items are numbered 1..45, and the arrays are read from index 1.
        assertEquals(45, menu.itemCount);
        assertEquals("New game", menu.itemLabels[1]);
        assertEquals("", menu.itemLabels[45]);
        assertEquals(91, menu.itemTypes[44]);
        assertEquals(45, menu.itemGroups[44]);
        assertEquals(90, menu.itemTypes[45]);
    }

    @Test
    public void wrapBreaksAtSpacesThatPassTheWidthAndKeepsGivenBreaks() {
        // The width fits two words exactly, so a third breaks the row; given '~' breaks stay, and
        // an overlong first word keeps a line of its own.
        int width = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).stringWidth("aaaa aaaa");
        assertEquals("aaaa aaaa~aaaa", Midlet.font.wrap("aaaa aaaa aaaa", width));
        assertEquals("aaaa~aaaa aaaa", Midlet.font.wrap("aaaa~aaaa aaaa", width));
        assertEquals("aaaaaaaaaaaa~aaaa", Midlet.font.wrap("aaaaaaaaaaaa aaaa", width));
    }

    @Test
    public void lineHelpersCountAndPickLinesBetweenTildes() {
        // An empty string is one empty line, and two adjacent tildes make an empty middle line.
        assertEquals(1, StringUtil.countLines(""));
        assertEquals(3, StringUtil.countLines("a~~c"));
        assertEquals("a", StringUtil.lineAt("a~~c", 1));
        assertEquals("", StringUtil.lineAt("a~~c", 2));
        assertEquals("c", StringUtil.lineAt("a~~c", 3));
    }

}
