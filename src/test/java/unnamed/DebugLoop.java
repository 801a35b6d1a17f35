package unnamed;

/**
 * Test data: a program that runs until it is stopped, for the debugger's Suspend.
 */
public class DebugLoop
{
	static int count;

	public static void main(String[] args) throws InterruptedException
	{
		while (true)
		{
			count++;
			Thread.sleep(10);
		}
	}
}
