/*
 * Holds an enabled flag, an Options action and a parent component; the labels argument isn't kept.
 */
package unnamed;

import java.awt.Component;

class MenuEntry {

	public boolean enabled;
	public Options action;
	public Component parent;

	public MenuEntry(boolean enabled, String[] labels, Options action, Component parent) {
		this.enabled = enabled;
		this.action = action;
		this.parent = parent;
	}
}
