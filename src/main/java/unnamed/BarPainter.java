/*
 * Paints a slanted bar into a boolean grid. For each pixel column between two grid columns it
 * computes the height of a sloping line and fills the cells on one side of it. LayoutParams
 * supplies column positions and the window size, FillMode shifts the line and Side picks which
 * side gets filled.
 */
package unnamed;

public class BarPainter implements GridVisitor {
  private byte startCol, endCol;
  private FillMode mode;
  private Side side;
  public BarPainter(byte startColumn, byte endColumn, Side s, FillMode t) {
    startCol = startColumn;
    endCol = endColumn;
    side = s;
    mode = t;
  }
  public void visit(boolean out[][], LayoutParams dims) {
    int startX = dims.position(startCol);
    // Adding one cell width makes the span run to the right edge of the end column, so a
    // single-column bar is still cellWidth pixels wide.
    int endX = dims.position(endCol) + dims.cellWidth();
    double windowWidth = dims.width(), windowHeight = dims.height();
    // The line drops as x grows, by width/height per pixel; with width 100, height 200 and x 40
    // the height is 100 - 40 * 100 / 200 = 80.
    double startY = windowWidth - startX * windowWidth / windowHeight;
    double endY = windowWidth - endX * windowWidth / windowHeight;
    if (mode != FillMode.FULL) {
      // Any non-FULL mode raises both ends by the scaled right edge of column 15, and TASK_MIDDLE
      // then lowers them again by one full window width.
      double shift = dims.position(15) + dims.cellWidth();
      shift = shift * windowWidth / windowHeight;
      startY += shift;
      endY += shift;
      if (mode == FillMode.TASK_MIDDLE) {
        startY -= windowWidth;
        endY -= windowWidth;
      }
    }
    for (int col = startX; col < endX; col++) {
      // Interpolates linearly at the column's centre: at col + 0.5 == endX it gives endY and at
      // startX it gives startY. The extra 0.5 makes the int cast below round non-negative heights
      // to the nearest value instead of truncating them.
      double topLine = endY + 0.5 +
        (startY - endY) * (col + 0.5 - endX) / (startX - endX);
      // LEFT fills from 0 up to the line, and the other side fills from the line over the
      // remaining windowWidth - topLine cells.
      if (side == Side.LEFT) {
        Drawing.fill(out, 0, col, (int)topLine, 1);
      } else {
        Drawing.fill(out, (int)topLine, col,
          (int)windowWidth - (int)topLine, 1);
      }
    }
  }
}
