package flgl.gui_util;

import java.awt.Color;

/**
 * Picks the color that outlines and labels stand in on a given background.
 */
public class OutlineColor {

    /**
     * Returns black on a light background and white on a dark one.
     */
    public static Color outlineColor(Color background) {
	int luma = (background.getRed() * 299 + background.getGreen() * 587
		    + background.getBlue() * 114) / 1000;
	return luma >= 128 ? Color.black : Color.white;
    }
}
