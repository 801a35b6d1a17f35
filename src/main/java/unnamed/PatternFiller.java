/*
 * Draws a slanted bar into a boolean grid, one filled run per index y. Each run's start shifts by
 * slope across the bar's width, and the bar is sized from the grid dimensions and aspect ratio.
 */
package unnamed;

public class PatternFiller implements GridVisitor {
	@Override
	public void visit(boolean[][] outputGrid, LayoutParams renderParams) {
		double centerX = renderParams.getRows() / 2.0;
		double centerY = renderParams.getColumns() / 2.0;

		double heightTexels = Math.ceil(renderParams.getRows() / 2.5);
		double widthTexels = Math.floor(heightTexels * renderParams.getAspectRatio() + 0.5);
		if (widthTexels > renderParams.getColumns()) {
			widthTexels = renderParams.getColumns();
		}
		// Makes the width's parity match the column count so the bar centres evenly, then
		// recomputes the height from the narrower width.
		if (renderParams.getColumns() % 2 != ((int) widthTexels) % 2) {
			widthTexels -= 1.0;
			heightTexels = Math.floor(widthTexels / renderParams.getAspectRatio() + 0.5);
		}

		double arc = Math.floor(heightTexels / 2.0);
		if (arc < 1.0) {
			arc = 1.0;
		}
		if ((renderParams.getRows() & 1) == 1) {
			arc -= 0.5;
		}
		// Example: 10 rows, 10 columns and aspect 1 give height 4, width 4 and arc 2. Since 4 >=
		// 10-8, height shrinks to floor(5/2)=2, y runs from 3 to 6 and each run is 6 cells long.
		if (arc * 2.0 >= (renderParams.getRows() - heightTexels - heightTexels)) {
			heightTexels = Math.floor((renderParams.getRows() - arc - arc - 1.0) / 2.0);
		}
		if (heightTexels < 0.0) {
			heightTexels = 0.0;
		}

		double slope = heightTexels + 0.001;

		int startY = (int) (centerY - widthTexels / 2.0 + 0.5);
		int endY = (int) (centerY + widthTexels / 2.0 + 0.5);
		for (int y = startY; y < endY; y++) {
			int startX = (int) (centerX - arc + 0.5 - slope * (y + 0.5 - (centerY - widthTexels / 2.0))
					/ (2.0 * (widthTexels / 2.0)));
			int len = (int) ((arc + arc) + slope);
			Drawing.fillRect(outputGrid, startX, y, len, 1);
		}
	}

}
