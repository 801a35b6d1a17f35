/*
 * A Swing line border of given thickness that starts white and whose colour can be changed later.
 */
package unnamed;

import java.awt.Color;

import javax.swing.border.LineBorder;

public class ColoredLineBorder extends LineBorder {
	public ColoredLineBorder(final int v) {
		super(Color.white, v);
	}

	public void setLineColor(final Color v) {
		lineColor = v;
	}
}
