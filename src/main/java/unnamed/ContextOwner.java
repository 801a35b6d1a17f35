package unnamed;

/**
 * The program-wide context that the main window owns.
 */
final class ContextOwner
{
	private ContextOwner()
	{}
	
	/** Runs the clean-up that the main window has pending. */
	static void cleanup()
	{
		MainFrame.getInstance().cleanupPending = false;
	}
}
