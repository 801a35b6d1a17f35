/*
 * Builds drag data for a point in the owning StringTableViewWSV. It reads the pending values and
 * strings under the owner's lock and wraps the cell at that point with the view's scope.
 */
package solsavo.viewer.text;

import java.awt.Point;

import solsavo.viewer.gui.ValueDragData;
import solsavo.viewer.gui.ValueDraggerDataSource;
import solsavo.viewer.jgrdi.Value;

class TableDragDataSource implements ValueDraggerDataSource {
	final StringTableViewWSV owner;

	TableDragDataSource(StringTableViewWSV owner) {
		this.owner = owner;
		return;
	}

	public ValueDragData getDragData(Point dragPoint) {
		String name;
		Value value;

		synchronized (this.owner.lock) {
			Value[] pendingValues;

			pendingValues = this.owner.pendingValues;
			// Before any values are pending there is nothing to drag.
			if (pendingValues == null) return null;

			int index;
			String[] pendingStrings;

			pendingStrings = this.owner.pendingStrings;
			index = this.owner.getComponentIndex(dragPoint);
			value = pendingValues[index];
			name = (pendingStrings != null) ? pendingStrings[index] : null;
		}
		// A cell with neither a string nor a value starts no drag.
		if ((name == null) && (value == null)) return null;

		return new ValueDragData(name, value, null, this.owner.getVIData().getScope(), null);
	}

}
