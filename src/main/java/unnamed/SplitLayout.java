/*
 * Draws two blocks of equal width, centered horizontally, into a boolean grid. Both are sized from
 * the grid's width, height, margin and cell ratio.
 */
package unnamed;

public class SplitLayout implements GridVisitor {
    /**
     * Fills two vertically stacked, horizontally centered blocks into the layout matrix.
     * @param matrix the input layout matrix
     * @param params grid parameters
     */
    public void visit(boolean[][] matrix, LayoutParams params) {
        // Block height starts at a fifth of the height left after both margins, and width at a
        // third of the grid width; the smaller of the two, adjusted by the cell ratio, then limits
        // the other. Example: width 30, height 50, margin 5, ratio 1.0 gives height 8 and width
        // 10. Since 10.5 is not below 8, width becomes 8.
        int arcHeight = (params.getHeight() - params.getMargin() * 2) * 2 / 10;
        int archWidth = params.getWidth() / 3;
        
        if ((archWidth * params.getCellRatio() + 0.5) < arcHeight) {
            arcHeight = (int) (archWidth * params.getCellRatio() + 0.5);
        } else {
            archWidth = (int) (arcHeight / params.getCellRatio() + 0.5);
        }
        
        // Makes the grid width minus the block width even, so that the centering offset below
        // divides exactly. In the example, 30 − 8 = 22, so nothing changes.
        if (((params.getWidth() - archWidth) & 1) == 1) {
            archWidth--;
        }
        
        // Width is at least 1, raised to 2 when the parity rule requires it.
        if (archWidth < 1) {
            archWidth = 1;
            if (((params.getWidth() - archWidth) & 1) == 1) {
                archWidth = 2;
            }
        }
        
        int arcX = (params.getWidth() - archWidth) / 2;
        int arcY = arcHeight / 2;
        
        if (arcY < 1) arcY = 1;
        
        // The lower block sits one gap above the bottom margin, the gap being half its height with
        // a minimum of 1. In the example, arcX = 11, the gap is 4, and the block starts at 50 − 5
        // − 4 − 8 = 33.
        int qBottom = params.getHeight() - params.getMargin() - arcY - arcHeight;
        int qX = arcX;
        Drawing.fillBlock(matrix, qX, qBottom, archWidth, arcHeight);
        
        // The upper block ends one gap above the lower one and stretches up to one gap below the
        // top margin. In the example, qY = 29 and qHeight = 29 − 5 − 4 = 20, so it spans rows 9
        // through 28.
        int qY = qBottom - arcY;
        int qHeight = qY - params.getMargin() - arcY;
        
        Drawing.fillBlock(matrix, qX, qY - qHeight, archWidth, qHeight);
    }
}
