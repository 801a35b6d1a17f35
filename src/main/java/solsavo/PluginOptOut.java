package solsavo;

/**
 * Thrown by a tool's constructor when the tool does not want to be loaded; the tool is then
 * left out without an error.
 */
public class PluginOptOut extends Exception
{
	public PluginOptOut()
	{
	}
}
