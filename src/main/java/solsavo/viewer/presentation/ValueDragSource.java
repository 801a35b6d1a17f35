/*
 * Supplies drag data for the view's currently selected value and ignores the drag point. With no
 * selection it returns null; otherwise it wraps the value with the view's scope.
 */
package solsavo.viewer.presentation;

import java.awt.Point;

import solsavo.viewer.gui.ValueDragData;
import solsavo.viewer.gui.ValueDraggerDataSource;
import solsavo.viewer.jgrdi.Value;

class ValueDragSource implements ValueDraggerDataSource
{
	ValueDragSource(BasicPresentationListView v)
	{
		view = v;
	}

    public ValueDragData getDragData(Point pt)
	{
		Value data = view.selectedValue;

		if (data == null)
			return null;

		return new ValueDragData(null, data, null,
						view.initData4.getScope(), null); 
	}

	final BasicPresentationListView view;
}
