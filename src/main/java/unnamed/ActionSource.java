package unnamed;

import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * A timer: after its delay it hands an action event to its listener on the event dispatch
 * thread, again and again unless it is a one-shot timer.
 */
public class ActionSource
{
	final ActionListener listener;
	final boolean oneShot;
	private int delay;
	private volatile boolean running;
	private volatile long dueTime;
	
	public ActionSource(int delay, ActionListener listener)
	{
		this(delay, listener, false);
	}
	
	public ActionSource(int delay, ActionListener listener, boolean oneShot)
	{
		this.delay = delay;
		this.listener = listener;
		this.oneShot = oneShot;
	}
	
	public void start()
	{
		dueTime = System.currentTimeMillis() + delay;
		running = true;
		TimeoutScheduler.getInstance().addTask(this);
	}
	
	public void restart()
	{
		stop();
		start();
	}
	
	public void stop()
	{
		running = false;
		TimeoutScheduler.getInstance().removeTask(this);
	}
	
	public void cancel()
	{
		stop();
	}
	
	public boolean isRunning()
	{
		return running;
	}
	
	public long getDueTime()
	{
		return dueTime;
	}
	
	public void setDelay(int delay)
	{
		this.delay = delay;
	}
	
	/** Called by the scheduler when the timer is due. */
	void fire()
	{
		dueTime = oneShot ? Long.MAX_VALUE : System.currentTimeMillis() + delay;
		SwingUtilities.invokeLater(new ActionFirer(this));
	}
}
