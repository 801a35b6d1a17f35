/*
 * Supplies drag data for a point in the owning StringListViewWSV. It reads the owner's pending
 * values and labels under the owner's lock and wraps the entry at that point with the view's
 * scope.
 */
package solsavo.viewer.text;

import java.awt.Point;

import solsavo.viewer.gui.ValueDragData;
import solsavo.viewer.gui.ValueDraggerDataSource;
import solsavo.viewer.jgrdi.Value;

class ListDragDataSource implements ValueDraggerDataSource {
	final StringListViewWSV owner;

	ListDragDataSource(StringListViewWSV owner) {
		this.owner = owner;
		return;
	}

	public ValueDragData getDragData(Point dragPoint) {
		String name;
		Value value;

		synchronized (this.owner.lock) {
			Value[] pendingValues;

			pendingValues = this.owner.pendingValues;
			// Before any values are pending there is nothing to drag, so null is returned.
			if (pendingValues == null) return null;

			String[] pendingLabels;
			int index;

			pendingLabels = this.owner.pendingLabels;
			index = this.owner.getComponentIndex(dragPoint);
			value = pendingValues[index];
			// Labels are optional; without them the drag carries only the value.
			name = (pendingLabels != null) ? pendingLabels[index] : null;
		}
		return new ValueDragData(name, value, null, this.owner.getVIData().getScope(), null);
	}

}
