package unnamed;

public abstract interface LabeledItem
{
	public abstract String getLabel();
}
