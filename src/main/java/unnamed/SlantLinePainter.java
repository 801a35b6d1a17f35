/*
 * Paints two mirrored slanted strokes into a boolean bitmap, starting from the centre of column 2
 * and spreading one column outward per step.
 */
package unnamed;

/**
 * draws slanted lines
 * 
 */
public class SlantLinePainter implements GridVisitor { 

    public void visit(boolean[][] bitmapData, LayoutParams params) {
        int trail  = params.columnStart(2) + params.columnWidth()/2;
        double slope = (double)2 / params.spacing();
        // leading is 1 for an even column width and 0 for an odd one, and it moves the left stroke
        // one column over.
        int leading = 1 - params.columnWidth()%2;
        // bias is the room in columns to the nearer side; below 1 nothing is drawn.
        int bias   = Math.min(trail-leading, params.width()-trail);
        if (bias < 1)
            return;

        double length = params.height()-params.rowStart(1);
        // length/slope is the number of columns needed. If it reaches bias, slope is first raised
        // by half, then set to length/bias if still too many. Example: length 40, slope 1, bias 20
        // becomes 1.5, then 2.
        if ((length/slope) >= bias)
        {
            slope *= 1.5;
            if ((length/slope) >= bias)
                slope = length/bias;
        }

        int y1 = 0;
        // Each step moves y1 one column out and shrinks dy by slope. The 0.001 guards against
        // truncation just below a whole number.
        for (double dy = length; dy > 0.0; ++y1, dy -= slope) {
            Drawing.drawLine(bitmapData,
                  (int) (params.height() - dy + 0.001),
                  trail + y1,
                  (int) (dy + 0.001),
                  1);
            Drawing.drawLine(bitmapData,
                  (int) (params.height() - dy + 0.001),
                  trail - leading - y1,
                  (int) (dy + 0.001),
                  1);
        }
    }
}
