package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * forwards <code>PropertyChangeEvent</code>s to the handler of the frame.
 */
public class PropertyForwarder
	implements PropertyChangeListener
{
	public PropertyForwarder(FrameUi frame)
	{
		ui = frame;
	}
	public void propertyChange(PropertyChangeEvent ev)
	{
		ui.getHandler().propertyChange(ev);
	}
	FrameUi ui;
}
