/*
 * Wraps an ActionSource and forwards start, cancel, running state, due time and delay changes to
 * it unchanged.
 */
package solsavo.tool;

import java.awt.event.ActionListener;

import unnamed.ActionSource;

public class OneShotTimer 
{
	ActionSource timer;
	
	/**
	 * Does not pass a repeat flag, so the timer uses ActionSource's own default.
	 */
	public OneShotTimer(int delay, ActionListener l) 
	{
		timer = new ActionSource(delay, l);
	}
	
	public OneShotTimer(int delay, ActionListener l, boolean repeat) 
	{
		timer = new ActionSource(delay, l, repeat);
	}
		
	public void clean() 
	{
		// Cancels the underlying timer.
		timer.cancel();
	}

	public boolean isRunning() 
	{
		return timer.isRunning();
	}
	
	public long getExpirationTime()
	{
		return timer.getDueTime();
	}
	
	public void start()
	{
		timer.start();
	}
	
	public void setDelay(int newDelay)
	{
		timer.setDelay(newDelay);
	}
}
