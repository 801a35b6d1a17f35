package unnamed;

class SessionCleanup implements Runnable
{
	final DebugSession manager;

	SessionCleanup(DebugSession debugsession)
	{
		super();
		manager = debugsession;
	}

	public void run()
	{
		MainFrame.getInstance().unregister(manager);
		ViewModel viewmanager = manager.viewModel;
		if(viewmanager == null)
		{
			return;
		}
		viewmanager.setDebugSession(null);
	}
}
