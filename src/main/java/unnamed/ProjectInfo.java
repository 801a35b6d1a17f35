package unnamed;

import java.util.List;

/** What a parse of a source file found: its package, its top-level classes and whether it holds tests. */
class ProjectInfo
{
	private final String packageName;
	private final List classes;
	private final boolean testClass;
	
	ProjectInfo(String packageName, List classes, boolean testClass)
	{
		this.packageName = packageName;
		this.classes = classes;
		this.testClass = testClass;
	}
	
	/** The package name, "" for the default package. */
	String getPackage()
	{
		return packageName;
	}
	
	/** The ClassEntry of each top-level type. */
	List getClasses()
	{
		return classes;
	}
	
	/** Whether a method is marked @Test (only looked for with ParseOption.ENTRIES). */
	boolean isTestClass()
	{
		return testClass;
	}
}
