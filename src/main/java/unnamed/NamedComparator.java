/*
 * Pairs a comparator with the label that toString returns for display.
 */
package unnamed;

import java.util.Comparator;

class NamedComparator
{
	private String text;
	Comparator comparator;
	
	public NamedComparator(String text, Comparator comparator)
	{
		this.text = text;
		this.comparator = comparator;
	}
	
	public String toString()
	{
		return text;
	}
}
