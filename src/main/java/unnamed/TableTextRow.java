package unnamed;

/**
 Supplies a text string for an index.
 */

public interface TableTextRow
{
	//get the text string corresponding to the index.
	String getText(int c);
}
