package unnamed;

/** A place in a source file: its path and a line (from 1). */
class LocationChoice
{
	private final String first;
	private final int second;

	LocationChoice(String first, int second)
	{
		this.first = first;
		this.second = second;
	}

	String getFirst()
	{
		return first;
	}

	int getSecond()
	{
		return second;
	}
}
