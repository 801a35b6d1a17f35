package unnamed;

import java.util.EventObject;
import java.util.List;

/**
 * A place in the help that the search panel leads to: a page, the anchor in it, and the words
 * searched for, to be marked on the page.
 */
class LinkTarget extends EventObject
{
	private final String path;
	private final String fragment;
	private final List label;
	
	LinkTarget(Object source, String path, String fragment, List label)
	{
		super(source);
		this.path = path;
		this.fragment = fragment;
		this.label = label;
	}
	
	String getPath()
	{
		return path;
	}
	
	String getFragment()
	{
		return fragment;
	}
	
	List getLabel()
	{
		return label;
	}
}
