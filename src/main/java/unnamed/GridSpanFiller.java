package unnamed;

public class GridSpanFiller implements GridVisitor {

    /** Start row. */
    private byte startRow;

    /** Start col. */
    private byte startCol;

    /** Span length. */
    private byte spanLength;

    /**
     * Constructs grid span.
     *
     * @param startRow    the start row
     * @param startCol    the start col
     * @param spanLength  the span length
     */
    public GridSpanFiller(byte startRow, byte startCol, byte spanLength) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.spanLength = spanLength;
    }

    /**
     * @see GridVisitor#visit(boolean[][],unnamed.LayoutParams)
     */
    public void visit(boolean[][] atoms, LayoutParams params) {
        int x = params.columnStart(startCol);
        int x2 = x + params.width();
        int y = params.rowStart(startRow);
        Drawing.fill(atoms,
                     x,
                     y,
                     x2 - x,
                     params.rowStart(spanLength) + params.height() - y);
    }
}
