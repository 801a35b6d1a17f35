/*
 * Fills one model row of grid cells, from the column of colStart through the end of colEnd's
 * column, with the model turning byte indices into cell positions.
 */
package unnamed;

public class ByteRectShape implements BorderRenderer {
    private byte rowStart;
    private byte colStart;
    private byte colEnd;

    public ByteRectShape(byte rowStart, byte colStart, byte colEnd) {
        this.rowStart = rowStart;
        this.colStart = colStart;
        this.colEnd = colEnd;
    }

    public void visit(boolean[][] grid, BorderModel model) {
        int row = model.getRow(this.rowStart);
        int rowEnd = row + model.getRowHeight();
        int colFrom = model.getColumn(this.colStart);
        int colTo = model.getColumn(this.colEnd) + model.getColumnWidth();
        // A negative row from the model means nothing is filled.
        if (row >= 0) {
            BorderDrawer.fillRect(grid, colFrom, row, colTo - colFrom, rowEnd - row);
        }
    }
}
