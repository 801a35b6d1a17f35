package unnamed;

class MainRunner implements Runnable
{
	final String[] args;
	
	MainRunner(String[] args)
	{
		this.args = args;
	}
	
	public void run()
	{
		Grasp.showSplash(this.args);
	}
}
