package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/** Told of the debug context when the session has one. */
public interface Notifier
{
	public void update(DebugContext context);
}
