/*
 * Opens an evaluation dialog for one data item of a debug session, built from the item's value
 * reference, value, expression, scope and document, and placed at a given point if one was
 * supplied.
 */
package unnamed;

import java.awt.Point;

class DataViewOpener implements Runnable {

	public void run()
	{
		EvaluationDialog dialog = new EvaluationDialog(session, data.getValueRef(),
			data.getValue(), data.getExpression(), null, data.getScope(),
			data.getDocument());
		// A null location leaves the dialog at its default placement.
		if(location != null)
			dialog.setCurrentLocation(location);
		dialog.setShown(true);
	}

	//-----------------------------------------------------------------------------

	final DesktopOwner data;
	final Point location;
	final DebugSession session;

	DataViewOpener(DebugSession _session, DesktopOwner _data, Point _location)
	{
		session = _session;
		data = _data;
		location = _location;
	}
}
