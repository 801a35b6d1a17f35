package unnamed;

/** A top-level class (interface, enum, record) a source file declares. */
class ClassEntry
{
	private final String name;
	
	ClassEntry(String name)
	{
		this.name = name;
	}
	
	String getName()
	{
		return name;
	}
}
