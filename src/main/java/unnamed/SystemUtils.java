package unnamed;

/**
 * Small system helpers.
 */
public final class SystemUtils
{
	private SystemUtils()
	{}
	
	/**
	 * Reads a system property; an empty key, which the system refuses, reads as empty text.
	 */
	public static String getProperty(String key)
	{
		return key.length() == 0 ? "" : System.getProperty(key);
	}
	
	/**
	 * Sets a file's modification time.
	 */
	public static boolean setLastModified(java.io.File file, long time)
	{
		return file.setLastModified(time);
	}
	
	/**
	 * Wakes the threads waiting on the given object.
	 */
	public static void notifyWaiter(Object waiter)
	{
		synchronized (waiter)
		{
			waiter.notifyAll();
		}
	}
}
