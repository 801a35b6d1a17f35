package unnamed;

/**
 * An entry of the debug settings dialog's editable combos (ScopeDialog): the value the listeners
 * parse (toString) shown under a label (ItemRenderer).
 */
class ScopeItem
{
	private final String value;
	private final String label;

	ScopeItem(String value, String label)
	{
		this.value = value;
		this.label = label;
	}

	String getLabel()
	{
		return label;
	}

	public String toString()
	{
		return value;
	}
}
