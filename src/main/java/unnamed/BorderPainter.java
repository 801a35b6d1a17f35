/*
 * Paints a frame into a boolean grid. A slanted band starts at row rowAt(0) and runs down to about
 * half a cell below rowAt(2). Each band row is mirrored horizontally and vertically into four
 * corners. Four cell-sized blocks are then filled at the top, bottom, left and right positions of
 * the layout.
 */
package unnamed;

public class BorderPainter implements GridVisitor {
   public void visit(boolean[][] grid, LayoutParams params) {
      int high = params.rowAt(0);
      int low = params.rowAt(2);
      double orig = (double)params.columnAt(1);
      double scaled = Drawing.spanWidth(orig, params.rowAt(2) - params.rowAt(0), params);
      double start = (double)params.columnAt(1);
      double end = 0.0;
      // The loop runs past row low by half a cell height, rounded up.
      for (int i = high; i < low + (params.cellHeight() + 1) / 2; i++) {
         // Linear interpolation from start toward zero: with high 0, low 10 and start 20, row 0
         // gives 0.5 + 20*9.5/10 = 19.5.
         double pos = end + 0.5 + (start - end) * ((double)i + 0.5 - (double)low) / (double)(high - low);
         double cur = pos + scaled;
         int ix = Math.max((int)pos, 0);
         // The start is clamped at column 0, and the run is cut so it ends no later than column
         // orig + cellWidth.
         int len = Math.min((int)cur, (int)orig + params.cellWidth()) - ix;
         Drawing.fill(grid, ix, i, len, 1);
         // Mirror the slanted row into the other three corners.
         int mx = params.columnAt(2) + params.cellWidth() - ix - len;
         // Reflects row i so that rows counted down from rowAt(0) are counted up from the last row
         // of the cell at rowAt(4).
         int my = params.rowAt(4) + params.cellHeight() - 1 - (i - params.rowAt(0));
         Drawing.fill(grid, mx, i, len, 1);
         Drawing.fill(grid, ix, my, len, 1);
         Drawing.fill(grid, mx, my, len, 1);
      }

      Drawing.fill(grid, params.columnAt(1), params.rowAt(0), params.cellWidth(), params.cellHeight());
      Drawing.fill(grid, params.columnAt(1), params.rowAt(4), params.cellWidth(), params.cellHeight());
      Drawing.fill(grid, params.columnAt(0), params.rowAt(2), params.cellWidth(), params.cellHeight());
      Drawing.fill(grid, params.columnAt(2), params.rowAt(2), params.cellWidth(), params.cellHeight());
   }
}
