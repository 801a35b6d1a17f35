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

	static int _access$300(ScaledValue value)
	{
		return value.count;
	}

	static double _access$400(ScaledValue value)
	{
		return value.ratio;
	}
}
