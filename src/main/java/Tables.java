/**
 * Keeps shared lookup data as static arrays: direction steps, the animation phase order, frame
 * sizes with their cumulative offsets, and grid, level and tile sizes. Arrays declared without an
 * initializer, such as spriteWidths, spriteHeights and levelData, stay null until assigned, yet
 * Sprite2 reads spriteWidths and spriteHeights by kind. The fields counter, index and total are
 * mutable shared state.
 */
public final class Tables {

    public static int[][] menuData = new int[][]{{4, 22, 8, 5, 20, 8, 4, 20, 9}, {5, 16, 8, 0, 0, 0, 0, 0, 0}, {4, 22, 9, 0, 0, 0, 0, 0, 0}, {3, 22, 10, 0, 0, 0, 0, 0, 0}};
    public static int counter = 0;
    public static final byte[] defaultKinds = new byte[]{0, 2, 2, 2, 3, 0, 1, 0, 0, 0};
    public static int[][] menuInfo = new int[][]{{19, 8, 0, 20, 9, 0, 18, 9, 0}, {19, 11, 1, 0, 0, 0, 0, 0, 0}, {17, 9, 0, 0, 0, 0, 0, 0, 0}, {21, 10, 0, 0, 0, 0, 0, 0, 0}};
    public static int[] baseWidths;
    public static int index;
    public static int total;
    /**
     * Maps step 0..3 to phases 0, 1, 2, 1, so the animation swings back instead of jumping; kind 1
     * sprites reset step after 3 to stay inside this table.
     */
    public static final byte[] phaseTable = new byte[]{0, 1, 2, 1};
    public static final int[][] frameHeights = new int[][]{{26, 28, 28, 25, 10}, {26, 25, 0, 0, 11}, {25, 27, 0, 0, 11}, {26, 29, 0, 0, 10}};
    public static int[] baseHeights;
    /**
     * Each offset is the sum of the frameHeights values before it. Row 0 gives 0, 26, 26+28=54,
     * 54+28=82 and 82+25=107.
     */
    public static int[][] frameY = new int[][]{{0, 26, 54, 82, 107}, {0, 26, 0, 0, 51}, {0, 25, 0, 0, 52}, {0, 26, 0, 0, 55}};
    /**
     * Indices 1..9 form a 3x3 grid read row by row, so 1 is (-1,-1), 5 is (0,0) and 9 is (1,1),
     * while 0 means no move.
     */
    public static final int[] dirX10 = new int[]{0, -1, 0, 1, -1, 0, 1, -1, 0, 1};
    public static final int[][] frameWidths = new int[][]{{12, 11, 12, 12, 22, 11, 13, 21, 12, 11, 20, 12, 21}, {13, 12, 12, 13, 17, 11, 0, 0, 0, 0, 0, 0, 23}, {12, 10, 12, 10, 22, 13, 0, 0, 0, 0, 0, 0, 20}, {13, 12, 13, 12, 22, 12, 0, 0, 0, 0, 0, 0, 22}};
    public static final int[] dirY10 = new int[]{0, -1, -1, -1, 0, 0, 0, 1, 1, 1};
    /**
     * Within each triple, the offsets are running sums of the matching frameWidths triple. Row 0
     * starts 0, 12, 12+11=23.
     */
    public static int[][] frameX = new int[][]{{0, 12, 23, 0, 12, 34, 0, 13, 34, 0, 11, 31, 0}, {0, 13, 25, 0, 13, 30, 0, 0, 0, 0, 0, 0, 0}, {0, 12, 22, 0, 10, 32, 0, 0, 0, 0, 0, 0, 0}, {0, 13, 25, 0, 12, 34, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * Four directions in screen coordinates, with y growing downward: 0 down, 1 right, 2 up, 3
     * left; Sprite2 scales them by 6, so direction 1 moves 6 pixels right per update.
     */
    public static final int[] dirX4 = new int[]{0, 1, 0, -1};
    public static final int[] dirY4 = new int[]{1, 0, -1, 0};
    public static final int[][] gridSizes = new int[][]{{7, 9, 9, 10, 10}, {6, 4, 4, 10, 10}, {10, 10, 10, 10, 10}};
    public static final int[] levelSizes = new int[]{5, 7, 8};
    public static int[] spriteWidths;
    public static int[] spriteHeights;
    public static int[] optionSizes;
    public static int[] levelData;
    public static final int[] bounds = new int[]{2, 1, 0};
    public static final int[] sizeA = new int[]{1, 2, 1};
    public static final int[][] sizeB = new int[][]{{1, 7, 4, 2, 20}, {1, 10, 5, 3, 25}, {1, 12, 8, 4, 30}};
    public static final int[] sizeC = new int[]{8, 6, 10};
    public static final int[] tileWidths = new int[]{6, 5, 5, 5, 7, 5, 7, 5, 6, 6, 5, 6, 7, 5, 6, 6, 5, 5, 5, 5, 7, 5, 6, 5, 7, 8, 6, 7, 5, 5, 8, 5,
            6, 5, 5, 5, 7, 5, 7, 5, 6, 6, 5, 6, 7, 5, 6, 6, 5, 5, 5, 5, 7, 5, 6, 5, 7, 8, 6, 7, 5, 5, 8, 5,
            6, 5, 5, 5, 6, 5, 5, 5, 5, 5,
            3, 5, 4, 3, 3, 3, 4, 4, 5,
            6, 5, 5, 5, 5, 6, 5, 5, 3, 5, 6, 3, 7, 5, 6,
            5, 5, 5, 5, 5, 5, 5, 7, 5, 5,
            5, 6, 5, 5, 5, 5, 6, 5, 5, 3, 5, 6, 3, 7, 5, 6,
            5, 5, 5, 5, 5, 5, 5, 7, 5, 5,
            5, 4, 7, 7, 7, 7, 8, 7, 9};

}
