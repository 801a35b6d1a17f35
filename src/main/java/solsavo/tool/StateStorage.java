/*
 * Stores and fetches a tool's per-file state in the workspace of a ProjectState. Both static calls
 * cast the state to Disposable, so any ProjectState passed in must also implement it or the cast
 * throws ClassCastException.
 */
package solsavo.tool;

import java.io.File;

import unnamed.Disposable;
import unnamed.ProjectDocument;

public class StateStorage
{
	private StateStorage()
	{
	}

	public static StateStorage getInstance()
	{
		// Creates the single instance lazily on the first call; there is no synchronization around
		// the check.
		if (instance == null)
		{
			instance = new StateStorage();
		}
		return instance;
	}
	
	public static void storeData(
		ProjectState state, String dataID, File file, ToolState data)
	{
		ProjectDocument wksp = ((Disposable)state).getWorkspace();
		// With no workspace the store is silently skipped, and retrieveData returns null in the
		// same case.
		if (wksp == null) return;
		wksp.setToolState(dataID, file, data);
	}
	
	public static ToolState retrieveData(ProjectState state, String dataID, File file)
	{
		ProjectDocument wksp = ((Disposable)state).getWorkspace();
		if (wksp == null) return null;
		
		return wksp.getToolState(dataID, file);
	}
	
	private static StateStorage instance;
}
