package unnamed;

class RunnableTask implements Checkable
{
	final Runnable task;
	final DebugSession session;
	
	RunnableTask(DebugSession session, Runnable task)
	{
		this.session = session;
		
		this.task = task;
	}
	
	public boolean check()
	{
		task.run();
		
		return true;
	}
}
