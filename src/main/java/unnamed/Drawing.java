package unnamed;

/**
 * Drawing on the sub-pixel grid of a glyph tile (grid[x][y], true = covered), for the glyph painters.
 */
final class Drawing {

    private Drawing() {
    }

    /** Covers the rectangle of width by height cells whose top left cell is (x, y). */
    static void fillRect(boolean[][] grid, int x, int y, int width, int height) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                grid[i][j] = true;
            }
        }
    }
}
