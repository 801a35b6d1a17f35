/*
 * Wraps another Swing border and paints it only while the visible flag is set; insets always come
 * from the wrapped border, so layout does not change when it is toggled. setBorder must be called
 * before the other methods, as the field starts null.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class OnOffBorder implements Border {
	
	private Border border;
	private boolean visible;
	
	public void setBorder(Border border) {
		this.border = border;
	}

	public Insets getBorderInsets(Component c) {
		return border.getBorderInsets(c);
	}

	public boolean isBorderOpaque() {
		return isVisible() && border.isBorderOpaque();
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (!isVisible()) {
			return;
		}
		border.paintBorder(c, g, x, y, width, height);
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return visible;
	}

}
