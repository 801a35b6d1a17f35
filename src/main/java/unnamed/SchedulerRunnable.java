package unnamed;

/**
 * The scheduler's thread: fires the due timers, then waits for the next one.
 */
class SchedulerRunnable implements Runnable
{
	final TimeoutScheduler scheduler;
	
	SchedulerRunnable(TimeoutScheduler scheduler)
	{
		this.scheduler = scheduler;
	}
	
	public void run()
	{
		for (;;)
		{
			synchronized (scheduler)
			{
				long wait = scheduler.nextDueTime() - System.currentTimeMillis();
				try
				{
					scheduler.wait(wait > 0 ? Math.min(wait, Integer.MAX_VALUE) : 1);
				}
				catch (InterruptedException e)
				{}
			}
		}
	}
}
