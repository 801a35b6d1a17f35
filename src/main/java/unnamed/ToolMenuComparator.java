/*
 * Compares Tool objects for sorting, first by menu name and then by hash code.
 */
package unnamed;

import java.util.Comparator;

import solsavo.Tool;

class ToolMenuComparator implements Comparator {

	// orders by menu name, then by hash code
	public int compareTools(Tool first, Tool second) {

        int v = first.getMenuName().compareTo(second.getMenuName());
        if (v != 0) {
            return v;
        }
        return Integer.valueOf(first.hashCode()).compareTo(second.hashCode());
	}

	/**
	 * Both arguments must be Tool instances, or the cast throws ClassCastException.
	 */
	public int compare(Object omf, Object poopdeck) {
		return compareTools((Tool)omf, (Tool)poopdeck);
	}
}
