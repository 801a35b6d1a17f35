package unnamed;

/** A choice in the member picker's context boxes: its label, and the index of the context the members are tested against. */
class VersionItem
{
	private final String label;
	private final int version;

	VersionItem(String label, int version)
	{
		this.label = label;
		this.version = version;
	}

	int getVersion()
	{
		return version;
	}

	public String toString()
	{
		return label;
	}
}
