/*
 * Pair of a count and a ratio that is never changed after construction and is read only through
 * the static accessors.
 */
package unnamed;

class ScaledValue
{
	private int count;
	private double ratio;

	public ScaledValue(int count, double frequency)
	{
		this.count = count;
		this.ratio = frequency;
	}

	static int getCount(ScaledValue value)
	{
		return value.count;
	}

	static double getRatio(ScaledValue value)
	{
		return value.ratio;
	}
}
