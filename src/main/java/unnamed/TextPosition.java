/*
 * Mutable line and column pair; the constructor leaves both at zero.
 */
package unnamed;

class TextPosition {
	
	public int line;
	public int column;
	
	TextPosition() {
		
	}
}
