package solsavo.tool;

import java.io.File;

/**
 * State of a tool associated with a file, convertible to and from a data String.
 */
public interface ToolState
{
	/**
	 * Get a data String that represents the state of the object.
	 */
	public String toData(File file);
	
	/**
	 * Set the object state from a data String, or return false
	 *  if the data could not be understood.
	 */
	public boolean initFromData(String values, File file);
}
