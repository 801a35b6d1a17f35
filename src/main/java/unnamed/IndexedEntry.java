/*
 * A menu item that carries an integer index alongside its text, set once by the constructor.
 */
package unnamed;

class IndexedEntry extends MaskedMenuItem {
	public int index;
	
	public IndexedEntry(String text, int index) {
		super(text); 
		this.index = index;
	}
}
