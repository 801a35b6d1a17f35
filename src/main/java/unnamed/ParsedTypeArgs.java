/*
 * Holds an index and a list, both set in the constructor and read only through getters.
 */
package unnamed;

import java.util.List;

public class ParsedTypeArgs 
{
	private int index;
	private List items;

public ParsedTypeArgs(int index,List items)
{
	this.index = index;
	this.items = items;
}

public int getIndex()
{
	return index;
}

public List getItems()
{
	return items;
}
}
