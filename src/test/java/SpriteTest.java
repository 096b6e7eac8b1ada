/*
 * Unit tests for Sprite and Sprite2 that run without the emulator. Each test fills the static
 * Tables arrays, and World.stage where it matters, then builds sprites and asserts the sizes,
 * screen places and movement the code gives for those inputs. Because the tables and the stage are
 * static, they are set before the objects that read them, and changing World.stage mid-test shows
 * the same sprite's size following it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Sprite's size and screen position rules and Sprite2's movement and end rules, with the Tables
 * sizes and World.stage set as the play sets them.
 */
public class SpriteTest {

    @Test
    public void spritesTakeTheirSizeByKindAndStageAndTheirPlaceByCellPhaseAndDirection() {
        // Set first, since these statics keep whatever an earlier test in the JVM left in them.
        Tables.baseWidths = new int[] {11, 9};
        Tables.baseHeights = new int[] {10, 8};

        Sprite moving = new Sprite(2, 0, 0);
        moving.kind = 2;
        moving.direction = 3;
        assertEquals(11, moving.getWidth());
        assertEquals(29, moving.getScreenX());
        assertEquals(-12, moving.getScreenY());

        Sprite framed = new Sprite(1, 2, 0);
        framed.kind = 6;
        framed.variant = 1;
        // Stage 1 and then stage 3 give the same sprite different sizes, and type 1 changes them
        // again.
        World.stage = 1;
        assertEquals(21, framed.getWidth());
        assertEquals(28, framed.getHeight());
        assertEquals(6, framed.getScreenX());
        assertEquals(0, framed.getScreenY());
        World.stage = 3;
        assertEquals(12, framed.getWidth());
        assertEquals(26, framed.getHeight());
        framed.type = 1;
        assertEquals(17, framed.getWidth());
        assertEquals(25, framed.getHeight());

        // Resetting type and changing kind, phase, direction and variant moves the sprite's screen
        // place.
        framed.type = 0;
        framed.kind = 5;
        framed.phase = 1;
        framed.direction = 9;
        framed.variant = 2;
        assertEquals(12, framed.getWidth());
        assertEquals(14, framed.getScreenX());
        assertEquals(5, framed.getScreenY());

        framed.kind = 7;
        assertEquals(21, framed.getWidth());
        assertEquals(10, framed.getHeight());
        assertEquals(6, framed.getScreenX());
    }

    @Test
    public void effectsMoveAndEndByKind() {
        Tables.spriteWidths = new int[] {4, 6, 4, 8};
        Tables.spriteHeights = new int[] {4, 10, 4, 8};

        // The x passed in is kept for kind 3; the sprite advances five times, then stops, having
        // moved y from 20 to 14.
        Sprite2 rising = new Sprite2(10, 20, 3, 0, 0, 0);
        assertEquals(10, rising.x);
        for (int i = 0; i < 5; i++) {
            assertTrue(rising.advance());
        }
        assertFalse(rising.advance());
        assertEquals(14, rising.y);

        Sprite2 shot = new Sprite2(10, 20, 1, 1, 0, 0);
        // A kind 1 effect starts offset from its given point, at 7, 15 for 10, 20.
        assertEquals(7, shot.x);
        assertEquals(15, shot.y);
        // With extraY 1, each advance adds 6 to x and 1 to y; after 31 calls, the last returning
        // false, it has moved 31 steps.
        shot.extraY = 1;
        for (int i = 0; i < 30; i++) {
            assertTrue(shot.advance());
            shot.getPhase();
        }
        assertFalse(shot.advance());
        assertEquals(7 + 31 * 6, shot.x);
        assertEquals(15 + 31, shot.y);

        // Kinds 0 and 2 last exactly two advances.
        for (int kind = 0; kind <= 2; kind += 2) {
            Sprite2 spark = new Sprite2(0, 0, kind, 0, 0, 0);
            assertTrue(spark.advance());
            assertTrue(spark.advance());
            assertFalse(spark.advance());
        }
    }

}
