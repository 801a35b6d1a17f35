package unnamed;

/**
 * The raster of one glyph tile: the tile's size in pixels and the sub-pixel grid it is drawn on
 * (scale sub-pixels a pixel each way), averaged back to pixels over a window of sub-pixels.
 */
public class LayoutParams {
    private final int tileWidth;
    private final int tileHeight;
    private final int scale;
    private final double aspect;

    /**
     * @param tileWidth  the tile's width in pixels
     * @param tileHeight the tile's height in pixels
     * @param aspect     the height/width ratio of the target's pixels (read by the glyph painters)
     * @param scale      sub-pixels a pixel each way
     */
    public LayoutParams(int tileWidth, int tileHeight, double aspect, int scale) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.scale = scale;
        this.aspect = aspect;
    }

    /** The height/width ratio of the target's pixels. */
    public double getAspectRatio() {
        return aspect;
    }

    public int getScale() {
        return scale;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    /** The sub-pixel grid's extent across (its first index). */
    public int getRows() {
        return tileWidth * scale;
    }

    /** The sub-pixel grid's extent down (its second index). */
    public int getColumns() {
        return tileHeight * scale;
    }

    /** The side of the square of sub-pixels averaged into one pixel. */
    public int getWindow() {
        return scale;
    }

    /** The share of one sub-pixel of the window in its pixel's coverage. */
    public double getWeight(int x, int y) {
        return 1.0 / (scale * scale);
    }
}
