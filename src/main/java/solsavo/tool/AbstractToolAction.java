/*
 * Holds the menu name, toolbar label, hint, icon URL and flag set given at construction and
 * returns them unchanged. The shorter constructors chain to the five-argument one with nulls or an
 * empty flag set. Whether a menu or toolbar item appears depends only on whether its text is null.
 */
package solsavo.tool;

import java.net.URL;
import java.util.EnumSet;

/**
 * This can be used as a base for implementations of {@link ToolAction}.
 */
public abstract class AbstractToolAction implements ToolAction
{
	/**
	 * Constructor.
	 */
	public AbstractToolAction(String menuName)
	{
		// Leaves all toolbar fields null, so showToolbarItem returns false for an action built
		// this way.
		this(menuName, null, null, null);
	}
	
	/**
	 * Constructor.
	 */
	public AbstractToolAction(String menuName, String tbLabel, 
		String tbMsg, URL tbURL)
	{
		// Uses an empty flag set, so hasFlag returns false for every flag.
		this(menuName, tbLabel, tbMsg, tbURL, EnumSet.noneOf(ToolAction.Flag.class));
	}
	
	/**
	 * Constructor.
	 */
	public AbstractToolAction(String menuName, String tbLabel, 
		String tbMsg, URL tbURL, EnumSet flags)
	{
		m_menuName = menuName;
		m_toolbarLabel = tbLabel;
		m_toolbarMsg = tbMsg;
		m_toolbarURL = tbURL;
		// Keeps the caller's set itself rather than a copy, so any later change to that set
		// changes what hasFlag reports.
		m_flags = flags;
	}
	
	@Override
	public String getMenuName()
	{
		return m_menuName;
	}

	@Override
	public URL getToolbarIconURL()
	{
		return m_toolbarURL;
	}

	@Override
	public String getToolbarLabel()
	{
		return m_toolbarLabel;
	}

	@Override
	public String getToolbarHint()
	{
		return m_toolbarMsg;
	}

	@Override
	public boolean showMenuItem()
	{
		// A null menu name hides the menu item, and a null toolbar label does the same for the
		// toolbar item.
		return m_menuName != null;
	}

	@Override
	public boolean showToolbarItem()
	{
		return m_toolbarLabel != null;
	}
	
	@Override
	public boolean hasFlag(Flag flag)
	{
		return m_flags.contains(flag);
	}
	
	private String m_menuName;
	
	private String m_toolbarLabel;
	
	private String m_toolbarMsg;
	
	private URL m_toolbarURL;
	
	private EnumSet m_flags;
}
