package unnamed;

/** 
    Sets those points of the grid that lie on the outline of an ellipse
    with integer parameters. The ellipse has the rectangle given by
    the layout parameters as bounding box.
*/
public class EllipseRasterizer implements GridVisitor {
	public void visit(boolean[][] grid, LayoutParams s) {
		double center_x = (s.getStrokeWidth() + s.getX(2) + s.getX(0)) / 2.0;
		double width_2 = (s.getX(2) + s.getStrokeWidth() - s.getX(0)) / 2.0;
		double center_y = (s.getStrokeHeight() + s.getY(1) + s.getY(3)) / 2.0;
		double height_2 = (s.getY(3) - s.getY(1) + s.getStrokeHeight()) / 2.0;
		// mark the cells whose centre lies within the stroke of the outline
		for (int i = s.getX(0); i < s.getX(2) + s.getStrokeWidth(); i++)
			for (int j = s.getY(1); j < s.getY(3) + s.getStrokeHeight(); j++) {
				// distance of the cell centre from the centre, with the y axis scaled to the x radius
				double distance = Math.sqrt((center_x - (i + 0.5)) * (center_x - (i + 0.5))
						+ (center_y - (j + 0.5)) * (center_y - (j + 0.5)) * width_2 / height_2
						* width_2 / height_2);
				if (distance >= width_2 - s.getStrokeWidth() && distance <= width_2)
					Drawing.fill(grid, i, j, 1, 1);
			}
	}
}
