package solsavo.tool;

/** Told each line that a tool's run writes to the output pane. */
public interface OutputListener
{
	public void processLine(String line);
}
