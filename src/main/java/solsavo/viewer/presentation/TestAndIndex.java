/*
 * Pairs a name test with an index so getMatch can map a name to the index of the first test in an
 * array that accepts it.
 */
package solsavo.viewer.presentation;

public class TestAndIndex
{
	public TestAndIndex(NameTest nameTest, int index)
	{
		this.nameTest = nameTest;
		this.index = index;
	}
	
	/**
	 * A bare string means a starts-with test, since SingleNameTest maps TestType.SW to startsWith.
	 */
	public TestAndIndex(String match, int index)
	{
		this(new SingleNameTest(match, TestType.SW), index);
	}
	
	public TestAndIndex(String match, TestType type, int index)
	{
		this(new SingleNameTest(match, type), index);
	}
	
	/**
	 * Combines, through AndNameTest, a starts-with test on prefix and a contains test on
	 * substring.
	 */
	public TestAndIndex(String prefix, String substring, int index)
	{
		this(new AndNameTest(new SingleNameTest(prefix, TestType.SW),
			new SingleNameTest(substring, TestType.C)), index);
	}
	
	/**
	 * Order matters: the earliest matching entry wins, and -1 means no entry matched.
	 */
	public static int getMatch(TestAndIndex matches[], String name)
	{
		for (TestAndIndex testAndIndex : matches)
		{
			if (testAndIndex.nameTest.matches(name))
				return testAndIndex.index;
		}
		return -1;
	}
	
	private NameTest nameTest;
	private int index;
}
