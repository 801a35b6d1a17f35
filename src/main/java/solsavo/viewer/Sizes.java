/*
 * Derives stroke widths and marker sizes from a square's width using integer division, with edge
 * and border widths never below one. Example: width 45 gives thick edge 5, thin 3, very thin 2,
 * null square 5 + 3·2 = 11.
 */
package solsavo.viewer;

public class Sizes {
	public static int getThickEdge(int squareWidth) {
		return Math.max(1, squareWidth / 10 + 1);
	}
	public static int getThinEdge(int squareWidth) {
		return Math.max(1, squareWidth / 20 + 1);
	}
	public static int getVeryThinEdge(int squareWidth) {
		return Math.max(1, squareWidth / 30 + 1);
	}

	public static int getNarrowBorder(int squareWidth) {
		return Math.max(1, squareWidth / 10 + 1);
	}
	public static int getNullSquare(int squareWidth) {
		int thickEdge =  getThickEdge(squareWidth);
		return thickEdge + (thickEdge + 1) / 2 * 2;
	}
	public static int getLaunchSquare(int squareWidth) {
		return getNullSquare(squareWidth) + (getNarrowBorder(squareWidth) + getThinEdge(squareWidth)) * 2;
	}
	public static int getArrowHeadWidth(int squareWidth) {
		return (squareWidth * 2 + 5) / 9;
	}
}
