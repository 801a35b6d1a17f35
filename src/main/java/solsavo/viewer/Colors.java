/*
 * Supplies the viewer's fixed colors: a background, a pointer color and a five-entry object
 * palette, each with a lighter alternate returned when the caller passes highlit as true.
 */
package solsavo.viewer;

import java.awt.Color;

public class Colors {
	private static Color bgColor = new Color(255, 255, 203);
	private static Color bgColorAlt = new Color(255, 255, 220);
	private static Color[]	objColors = {
		new Color(209, 232, 255),
		new Color(219, 255, 184),
		new Color(255, 184, 255),
		new Color(255, 219, 184),
		new Color(184, 184, 255)
	};
	private static Color[]	objColorsAlt = {
		new Color(224, 240, 255),
		new Color(232, 255, 209),
		new Color(255, 209, 255),
		new Color(255, 232, 209),
		new Color(209, 209, 255)
	};
	private static Color pointerColor = new Color(0, 100, 0);
	
	public static Color getBgCol() {
		return bgColor;
	}
	public static Color getBgCol(boolean highlit) {
		return highlit ? bgColorAlt : bgColor;
	}
	
	public static Color getObjCol() {
		return objColors[0];
	}
	public static Color getObjCol(boolean highlit) {
		return highlit ? objColorsAlt[0] : objColors[0];
	}
	/**
	 * Cycles through the palette by remainder, so index 7 gives entry 7 % 5 = 2; the index must be
	 * non-negative, since Java's remainder keeps the sign of a negative operand.
	 */
	public static Color getObjCol(int whichColor) {
		return objColors[whichColor % objColors.length];
	}
	public static Color getObjCol(int whichColor, boolean highlit) {
		return highlit ? objColorsAlt[whichColor % objColors.length] : objColors[whichColor % objColors.length];
	}
	
	public static Color getPointerCol() {
		return pointerColor;
	}
}
