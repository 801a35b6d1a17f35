/*
 * Fills cells of a boolean grid from a layout's start, end, count and value at 7, drawing a shape
 * mirrored about the middle of the range from 0 to end. Each index in the loop gets a run of
 * cells, the same run is written at the mirrored index, and a solid block covers the middle band.
 * The mode decides whether runs begin at the interpolated start or at 0.
 */
package unnamed;

public class RasterDrawer implements GridVisitor {
  //==================================
  //
  // - FIELDS

  private Action2 mode;

  //==================================
  //
  // - CONSTRUCTION

  public RasterDrawer(Action2 mode) {
    this.mode = mode;
  }

  //==================================
  //
  // - GridVisitor METHODS

  public void visit(boolean[][] map2d, LayoutParams location) {
    int left = location.getStart();
    // With start 2 and end 20: xOffset = (20 - 6) / 2 = 7, xMidStart = 9, the loop runs over
    // indices 2 through 9, and the middle block begins at 9.
    int xOffset = (location.getEnd() - (location.getStart() * 3)) / 2;
    int xMidStart = location.getStart() + xOffset;
    double yStart = location.getValue(7);
    double yMag = Drawing.
        scaleAt(yStart,
        xMidStart - left, location);
    double xStart = location.getValue(7);
    double xMag = 0.0;
    for (int ySprite = left;
        ySprite < (xMidStart +
        ( (location.getStart() + 1) / 2)); ySprite++) {
      // Linear interpolation with xMag at 0: near index left the run starts close to xStart + 0.5,
      // and it falls toward 0.5 as the index nears xMidStart.
      double rasterStart = xMag +
          (0.5 +
          ( (xStart - xMag) *
          ( (ySprite + 0.5) - xMidStart) /
          (left - xMidStart)));
      double rasterEnd = rasterStart + yMag;
      int rasterLeft = 0;
      // Only DRAW mode uses the interpolated start, clamped at 0; every other mode fills from 0.
      if (mode == Action2.DRAW) {
        rasterLeft = Math.max( (int) rasterStart, 0);
      }
      // The run's end is capped at the value at 7 plus count.
      int rasterRight = Math.min( (int) rasterEnd,
          (int) yStart +
          location.getCount());
      Drawing.fillRun(map2d,
          rasterLeft, ySprite, (rasterRight - rasterLeft),
          1);
      // The same run goes at the mirrored index end - 1 - ySprite, for example 17 for index 2 when
      // end is 20.
      Drawing.fillRun(map2d,
          rasterLeft,
          location.getEnd() - 1 - ySprite,
          (rasterRight - rasterLeft), 1);
    }
    // Height of the middle block is end - 2*start - 2*xOffset; with start 2 and end 20 that is 16
    // - 14 = 2.
    Drawing.fillRun(map2d,
        0, xMidStart, location.getCount(),
        (location.getEnd() - (location.getStart() * 2)) -
        (xOffset * 2)
        );
  }
}
