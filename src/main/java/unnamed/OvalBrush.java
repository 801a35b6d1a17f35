/*
 * Draws half of an elliptical ring into a boolean grid: the upper half for Side.UP, the lower half
 * otherwise.
 */
package unnamed;

public class OvalBrush implements GridVisitor {
    private byte index;
    private Side direction;

    public OvalBrush(byte index,Side direction) {
        this.index = index;
        this.direction = direction;
    }

    public void visit(boolean[][] grid,LayoutParams layout) {
        // With start(0)=0, start(1)=8 and spacing 2: centre x is 5 and radius x is 5, so columns 0
        // to 9 are scanned.
        double centerX = (layout.getStart(1) + layout.getSpacing() + layout.getStart(0)) / 2.0;
        double radiusX = (layout.getStart(1) + layout.getSpacing() - layout.getStart(0)) / 2.0;
        double radiusY = ((layout.getSize(2) - layout.getSize(1)) + layout.getPadding()) / 2.0;
        // For any direction other than UP, the centre moves down by the padding.
        double centerY = layout.getSize(index) + (direction == Side.UP ? 0 : layout.getPadding());

        // If the ellipse would cross row 0 or the grid extent, the vertical radius shrinks to the
        // nearer distance.
        if(centerY - radiusY < 0d || layout.getExtent() - centerY - radiusY < 0d) {
            radiusY = Math.min(centerY,layout.getExtent() - centerY);
        }
        // Parses as (size(2)-size(1)+padding) & 1; an odd height moves the centre half a cell
        // toward the drawn side.
        if((layout.getSize(2) - layout.getSize(1) + layout.getPadding() & 1) == 1) {
            centerY += direction == Side.UP ? 0.5 : -0.5;
        }

        // The small epsilon keeps the last column when centerX+radiusX is a whole number despite
        // rounding.
        for(int x = (int) (centerX - radiusX); x < (int) (centerX + radiusX + 0.001); x++) {
            for(int y = (int) (direction == Side.UP ? centerY - radiusY : centerY); y < (int) (direction == Side.UP ? centerY + 0.501 : centerY + radiusY + 0.001); y++) {
                // Scaling the y offset by radiusX/radiusY turns the ellipse into a circle of
                // radius radiusX, so one distance test works on both axes.
                double dist = Math.sqrt((centerX - (x + 0.5)) * (centerX - (x + 0.5)) + (centerY - (y + 0.5)) * (centerY - (y + 0.5)) * radiusX/radiusY * radiusX/radiusY);
                // The ring is as thick as the spacing, measured inward from the outer radius.
                if(dist >= radiusX - layout.getSpacing() && dist <= radiusX) {
                    Drawing.fill(grid,x,y,1,1);
                }
            }
        }
    }
}
