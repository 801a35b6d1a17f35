package flgl.gui_util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A plain line border whose color can be changed, e.g. to show the focus.
 */
public class ChangeBorder extends AbstractBorder {

    private int thickness;
    private Color color = Color.black;

    public ChangeBorder(int thickness) {
	this.thickness = thickness;
    }

    public void setColor(Color c) { color = c; }

    public int getThickness() { return thickness; }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
	Color old = g.getColor();
	g.setColor(color);
	for (int i = 0; i < thickness; i++)
	    g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
	g.setColor(old);
    }

    public Insets getBorderInsets(Component c) {
	return new Insets(thickness, thickness, thickness, thickness);
    }
}
