package unnamed;

import java.awt.Point;

class DataViewOpener implements Runnable {

	public void run()
	{
		EvaluationDialog dialog = new EvaluationDialog(session, data.getExpression(),
			data.getFrameIndex(), data.getContextLabel(), null, data.getDefaultValue(),
			data.isEditable());
		if(location != null)
			dialog.moveTo(location);
		dialog.display(true);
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
