package solsavo.tool;

/**
 * Data resulting from the execution of a tool command.
 */
public interface PostExecData
{
	public int getExitValue();
	
	public boolean wasAborted();
	
	public boolean hasErrors();
}
