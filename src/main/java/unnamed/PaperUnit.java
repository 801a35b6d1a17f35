package unnamed;

/**
 * A unit of paper measure: its name, its size in inches and its offset.
 */
class PaperUnit
{
	String name;
	double perInch;
	double offset;

	PaperUnit(String name, double perInch, double offset)
	{
		this.name = name;
		this.perInch = perInch;
		this.offset = offset;
	}
}
