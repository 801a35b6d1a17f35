/*
 * A grid visitor that maps its byte start and end corners to grid cells through LayoutParams and
 * marks that rectangle in the boolean grid.
 */
package unnamed;

public class MoveStep implements GridVisitor
{
    private byte  startX, startY, endX, endY;


    public MoveStep (byte startX, byte startY, byte endX, byte endY)
    {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }


    public void visit (boolean[][] grid, LayoutParams params)
    {
        int  x = params.toGridX(this.startX);
        int  y = params.toGridY(this.startY);

        // Each extent is the mapped end plus the params' origin, minus the mapped start.
        Drawing.markRect(grid,
                         x,
                         y,
                         params.toGridX(this.endX) + params.getOriginX() - x,
                         params.toGridY(this.endY) + params.getOriginY() - y);
    }
}
