package solsavo;

import java.io.File;
import java.util.List;

import solsavo.tool.Conditions;
import solsavo.tool.ProjectState;
import solsavo.tool.ToolAction;
import solsavo.tool.ToolState;

public interface Tool
{
	/**
	 * Get a string containing the label that will appear in a menu with this plugin.
	 */
	public String getMenuName();
	
	/**
	 * Get a list of actions defined by the plugin.
	 */
	public ToolAction[] getToolActions();
	
	/**
	 * Get the list of environments that this tool supports.
	 */
	public List getCompilerEnvironments();
	
	/**
	 * Apply the conditions specified by the argument.
	 */
	public void applyConditions(Conditions cond);
	
	/**
	 * Get an icon showing this tool's state for the given file.
	 */
	public ResizableIcon getStateIcon(ProjectState state, File file, boolean t_forTreeNode);
	
	/**
	 * Get the <i>general</i> classpath.
	 */
	public String getClasspath();
	
	/**
	 * Get the id under which this tool's data is stored.
	 */
	public String getDataId();
	
	/**
	 * Create an object that represents the data associated
	 * with a file.
	 */
	public ToolState createState();
	
	/**
	 * Indicate that the given file was removed.
	 */
	public void fileRemoved(Conditions cond, File file, boolean isSrcFolder);
}
