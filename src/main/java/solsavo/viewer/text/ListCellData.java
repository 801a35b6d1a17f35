/*
 * Holds one list page: its dimensions, parallel string, value and selection arrays, a size, and
 * two lists.
 */
package solsavo.viewer.text;

import java.util.List;

import solsavo.viewer.jgrdi.Value;

class ListCellData {
	int rows;
	int columns;
	String[] strings;
	Value[] values;
	boolean[] selected;
	int size;
	List pending;
	List completed;

	ListCellData() {
		return;
	}

}
