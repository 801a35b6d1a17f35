/*
 * Marks grid cells for a slanted bar between two row offsets. For each row from the start offset
 * up to the end offset, it interpolates an x position between two endpoints and marks a run one
 * cell size wide, clipped to the grid width. A fill mode other than FULL shifts both endpoints
 * right by a bar width, and the middle mode then shifts them left by the full width.
 */
package unnamed;

public class TaskBarPainter implements GridVisitor {
    private byte startIndex;
    private byte endIndex;
    private FillMode position;

    public TaskBarPainter(byte startIndex, byte endIndex, FillMode fillMode) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        position = fillMode;
    }

    public void visit(boolean gridData[][], LayoutParams gridInfo) {
        int startOffset = gridInfo.offsetOf(startIndex);
        int endOffset = gridInfo.offsetOf(endIndex) + gridInfo.getBaseOffset();
        double width = gridInfo.getWidth();
        double height = gridInfo.getHeight();
        double cellSize = Drawing.computeCellSize(width, height, gridInfo);
        // Offsets are scaled by width/height and moved left by half a cell, so a larger offset
        // lands further left.
        double startX = width - startOffset * width / height - cellSize / 2;
        double endX = width - endOffset * width / height - cellSize / 2;
        if (position != FillMode.FULL) {
            // The shift is computed from offset 15 plus the base offset.
            double barWidth = (gridInfo.offsetOf(15) + gridInfo.getBaseOffset()) * width / height;
            startX += barWidth;
            endX += barWidth;
            if (position == FillMode.TASK_MIDDLE) {
                startX -= width;
                endX -= width;
            }
        }
        for (int i = startOffset; i < endOffset; i++) {
            // Interpolates at the row centre: when i+0.5 equals startOffset the fraction is 1 and
            // x0 is startX+0.5, and near endOffset it approaches endX+0.5.
            double x0 = endX + 0.5 + (startX - endX) * (i + 0.5 - endOffset) / (startOffset - endOffset);
            double x1 = x0 + cellSize;
            // Casts truncate toward zero and are clamped to 0 and the width; a run past either
            // edge can get a non-positive length.
            int startPos = Math.max(((int) x0), 0);
            int endPos = Math.min(((int) x1), ((int) width));
            Drawing.markRun(gridData, startPos, i, endPos - startPos, 1);
        }
    }
}
