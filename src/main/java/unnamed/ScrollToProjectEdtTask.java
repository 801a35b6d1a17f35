package unnamed;

class ScrollToProjectEdtTask implements Runnable
{
	final ScrollToProjectTask task;

	ScrollToProjectEdtTask(ScrollToProjectTask scrollTask)
	{
		this.task = scrollTask;
	}

	public void run()
	{
		if (this.task.scrollToProject != null)
			this.task.mainFrame.revealInTree(this.task.scrollToProject, this.task.scrollToTop, false);
		else if (this.task.scrollToActiveProject)
			this.task.mainFrame.refreshCurrentProject(this.task.scrollToTop, false);
	}
}
