package unnamed;

import solsavo.viewer.ViewerUpdateData;

/**
 * The update a viewer gets; the viewer leaves here how it wants to be animated
 * (delays, steps), which the session reads back.
 */
abstract class AnimationUpdateData implements ViewerUpdateData
{
	int updateType = STATIC_UPDATE;
	int delay;
	int initialDelay;
	int finalDelay;
	int animationSteps;
	Object animationKey;
	boolean animationsKilled;
	private final boolean reset;
	private final boolean debug;

	AnimationUpdateData(boolean reset, boolean debug)
	{
		this.reset = reset;
		this.debug = debug;
	}

	public int getUpdateType()
	{
		return updateType;
	}

	public void setDelay(int delay)
	{
		this.delay = delay;
	}

	public void setInitialDelay(int delay)
	{
		this.initialDelay = delay;
	}

	public void setFinalDelay(int delay)
	{
		this.finalDelay = delay;
	}

	public void setAnimationSteps(int steps)
	{
		this.animationSteps = steps;
	}

	public void setAnimationKey(Object key)
	{
		this.animationKey = key;
	}

	public boolean isReset()
	{
		return reset;
	}

	public boolean isDebug()
	{
		return debug;
	}

	public void killAnimations()
	{
		animationsKilled = true;
	}
}
