/*
 * Marks a cross-shaped area in a boolean grid, sized to fit the given ratio within the width and
 * the margin-reduced height, and centred in the full area.
 */
package unnamed;

public class ModuleLayout implements GridVisitor {
	public void visit(boolean[][] regions, LayoutParams params) {
		int width = params.getWidth();
		int drawingHeight = params.getHeight() - 2*(params.getMargin() + 1);
		int height = drawingHeight;

		if(width*params.getRatio() + .5 < height)
			height = (int) (width*params.getRatio() + .5);
		else
			width = (int) (height/params.getRatio() + .5);

		// Trimming by one keeps the leftover even, so the centring offsets below divide exactly.
		if(((params.getWidth() - width) & 1) == 1)
			width -= 1;
		if(((params.getHeight() - height) & 1) == 1)
			height -= 1;

		int top = (params.getHeight() - height)/2;
		int left = (params.getWidth() - width)/2;

		// Example: width 100, height 80, margin 3 and ratio 0.5 give a 100x50 box at top 15 with
		// parts 34 and 17, so the bands are 100x16 at y 32 and 32x50 at x 34.
		int partWidth = (width + 2)/3, partHeight = (height + 2)/3;
		Drawing.setRegion(regions, left, top + partHeight, width, height - 2*partHeight);
		Drawing.setRegion(regions, left + partWidth, top, width - 2*partWidth, height);
	}
}
