/**
 * Works out a game object's pixel size and drawing position on a grid of 12 px cells from its
 * column, row, type and animation fields, reading the sizes from Tables. For kinds below 5 it uses
 * base sizes, and kind itself acts as a movement phase: phases 0 to 4 shift the sprite 3 px per
 * step along the dirX10 and dirY10 entries for its direction. Kind 5 takes that phase from the
 * phase field instead, and kinds 5 and 6 pick frame sizes through getAnimOffsetX and
 * getAnimOffsetY. For kind 6 with type 0, World.stage below 3 selects the frame. Frames wider than
 * the base are centred over it, and every sprite's bottom sits 8 px above its cell's lower edge,
 * so row 3 ends at y 40.
 */
public final class Sprite {

    public int column, row;
    public int type;
    public byte kind;
    public byte phase;
    public int offsetX;
    public int offsetY;
    public int frame;
    public byte variant;
    public int direction;

    public Sprite(int col, int row, int type) {
        column = col;
        this.row = row;
        this.type = type;
    }

    public final int getWidth() {
        if (kind < 5) {
            return Tables.baseWidths[type];
        }
        return Tables.frameWidths[type][getAnimOffsetX()];
    }

    public final int getHeight() {
        if (kind < 5) {
            return Tables.baseHeights[type];
        }
        return Tables.frameHeights[type][getAnimOffsetY()];
    }

    public final int getScreenX() {
        int p = getCurrentPhase();
        if (p < 5) {
            // Cells are 12 px. Phases 0-4 shift by 3 px per step in its direction. Column 2,
            // phase 2, dirX 1 gives 24 - 1 + 6 = 29.
            return (column * 12) - 1 + ((p * Tables.dirX10[direction]) * 3);
        }
        return ((column * 12) - 1) - ((getWidth() - Tables.baseWidths[type]) / 2);
    }

    public final int getScreenY() {
        int p = getCurrentPhase();
        if (p < 5) {
            return (((row + 1) * 12) - 8) - getHeight() + ((p * Tables.dirY10[direction]) * 3);
        }
        return (((row + 1) * 12) - 8) - getHeight();
    }

    public final int getAnimOffsetX() {
        if (kind == 5) {
            return Tables.phaseTable[variant];
        }

        if (kind == 6) {
            if (type == 0) {
                if (World.stage < 3) {
                    return ((World.stage + 1) * 3) + Tables.phaseTable[variant];
                }
                return 0;
            }
            return 3 + Tables.phaseTable[variant];
        }
        return 12;
    }

    public final int getAnimOffsetY() {
        if (kind == 5) {
            return 0;
        } else if (kind == 6) {
            if (type == 0) {
                if (World.stage < 3) {
                    return 1 + World.stage;
                }
                return 0;
            }
            return 1;
        }
        return 4;
    }

    private int getCurrentPhase() {
        if (kind == 5) {
            return phase;
        }
        return kind;
    }

}
