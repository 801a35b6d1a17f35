package solsavo.tool;

import java.net.URL;

/**
 * An action of a plug-in tool: an item in the tool's menu and, where it has an icon, a toolbar
 * button.
 */
public interface ToolAction
{
	/** What marks an action as the tool's compile, run or debug action, or as a project action. */
	enum Flag
	{
		COMPILE, RUN, DEBUG, PROJECT
	}
	
	/** The menu label, or null for a separator. */
	public String getMenuName();
	
	/** The toolbar icon, or null for no toolbar button. */
	public URL getToolbarIconURL();
	
	public String getToolbarLabel();
	
	public String getToolbarHint();
	
	public boolean showMenuItem();
	
	public boolean showToolbarItem();
	
	public boolean hasFlag(Flag flag);
	
	/**
	 * Carries out the action.
	 * 
	 * @param context what the action works on
	 * @param hilite  the action's toolbar button, or null
	 */
	public void execute(ActionContext context, Highlightable hilite);
}
