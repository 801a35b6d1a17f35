package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

/** A state change sent to state listeners. */
public class EventObject2
{
	private final DebugContext context;

	public EventObject2(DebugContext context)
	{
		this.context = context;
	}

	/** The debug context the target stopped in. */
	public DebugContext getValue3()
	{
		return context;
	}
}
