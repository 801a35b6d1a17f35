package unnamed;

public abstract interface NamedItem2
{
	public abstract String getLabel();
}
