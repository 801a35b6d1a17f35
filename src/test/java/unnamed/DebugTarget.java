package unnamed;

/**
 * Test data: the program that the debugger's tests run under the JDWP agent.
 */
public class DebugTarget
{
	static int total;

	public static void main(String[] args)
	{
		for (int i = 0; i < 3; i++)
			total += square(i);
		System.out.println(total);
		if (args.length > 0)
			throw new IllegalStateException(args[0]);
	}

	static int square(int n)
	{
		return n * n;
	}
}
