package unnamed;

import java.util.EventObject;

/** An event sent by a tree source. */
public class TreeSourceEvent extends EventObject
{
	public TreeSourceEvent(TreeSource source)
	{
		super(source);
	}
}
