/*
 * Paints a half ellipse joined to straight top and bottom edges into a boolean pixel grid, turning
 * its stored column and row bounds into pixels through the layout. The side chooses which end of
 * the span is curved. The style chooses whether the shape is drawn as an outline, filled inside,
 * or filled outside.
 */
package unnamed;

public class HalfEllipsePainter implements GridVisitor {
   private byte startX;
   private byte topY;
   private byte endX;
   private byte bottomY;
   private Side side;
   private CurveStyle style;

   public HalfEllipsePainter(byte startX, byte topY, byte endX, byte bottomY, Side side, CurveStyle style) {
      this.startX = startX;
      this.topY = topY;
      this.endX = endX;
      this.bottomY = bottomY;
      this.side = side;
      this.style = style;
   }

   public void visit(boolean[][] grid, LayoutParams layout) {
      int left = layout.columnToX(this.startX);
      int top = layout.rowToY(this.topY);
      int right = layout.columnToX(this.endX);
      int bottom = layout.rowToY(this.bottomY);
      // Vertical radius covers the span plus one line height, e.g. top 0, bottom 20, lineHeight 4
      // gives 12; the horizontal radius is then radiusY*2/aspectRatio rounded to a whole number
      // and halved (aspect 2 gives 6).
      double radiusY = (double)(bottom - top + layout.lineHeight()) / 2.0D;
      double radiusX = (double)((int)(radiusY * 2.0D / (double)layout.aspectRatio() + 0.5D)) / 2.0D;
      double centerY = (double)top + radiusY;
      // LEFT puts the center radiusX in from the right edge so the curve bulges right; otherwise
      // it sits radiusX in from the left edge.
      double centerX = this.side == Side.LEFT?(double)(right + layout.lineWidth()) - radiusX:(double)left + radiusX;

      // Mark the cells of the half ellipse that lie on, inside or outside its outline
      for(int x = (int)(this.side == Side.LEFT?centerX:centerX - radiusX); x < (int)(this.side == Side.LEFT?centerX + radiusX + 0.001D:centerX + 0.501D); ++x) {
         // The 0.001 lets a cell whose edge falls exactly on center plus radius still be visited.
         for(int y = (int)(centerY - radiusY); y < (int)(centerY + radiusY + 0.001D); ++y) {
            // The vertical offset is scaled by radiusX/radiusY, so the ellipse is tested as a
            // circle of radius radiusX.
            double distance = Math.sqrt((centerX - ((double)x + 0.5D)) * (centerX - ((double)x + 0.5D)) + (centerY - ((double)y + 0.5D)) * (centerY - ((double)y + 0.5D)) * radiusX / radiusY * radiusX / radiusY);
            // DRAW keeps a band lineWidth thick just inside the outline, INSIDE keeps the
            // interior, and OUTSIDE keeps the band and everything beyond it.
            if(this.style == CurveStyle.DRAW && distance >= radiusX - (double)layout.lineWidth() && distance <= radiusX || this.style == CurveStyle.INSIDE && distance <= radiusX || this.style == CurveStyle.OUTSIDE && distance >= radiusX - (double)layout.lineWidth()) {
               BorderDrawer.fillRect(grid, x, y, 1, 1);
            }
         }
      }

      // The straight part runs from the curve's center back to the opposite bound.
      int lineStart = this.side == Side.LEFT?left:(int)centerX;
      int lineEnd = this.side == Side.LEFT?(int)centerX:right + layout.lineWidth();
      if(this.style == CurveStyle.DRAW || this.style == CurveStyle.OUTSIDE) {
         BorderDrawer.fillRect(grid, lineStart, top, lineEnd - lineStart, layout.lineHeight());
         BorderDrawer.fillRect(grid, lineStart, bottom, lineEnd - lineStart, layout.lineHeight());
      }

      if(this.style == CurveStyle.INSIDE) {
         BorderDrawer.fillRect(grid, lineStart, top, lineEnd - lineStart, bottom - top + layout.lineHeight());
      }

      // OUTSIDE also fills the full grid width past the flat end, up to the grid edge.
      if(this.style == CurveStyle.OUTSIDE) {
         int outsideStart = this.side == Side.LEFT?right + layout.lineWidth():0;
         int outsideEnd = this.side == Side.LEFT?layout.totalWidth():left;
         BorderDrawer.fillRect(grid, outsideStart, top, outsideEnd - outsideStart, bottom - top + layout.lineHeight());
      }

   }
}
