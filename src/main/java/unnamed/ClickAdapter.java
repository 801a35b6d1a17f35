/*
 * Keeps an OuterFrame reference, but overrides no mouse handler methods.
 */
package unnamed;

import java.awt.event.MouseAdapter;

class ClickAdapter extends MouseAdapter {
	final OuterFrame outer;
	
	ClickAdapter(OuterFrame outer) {
		this.outer = outer;
	}

}
