/*
 * Pairs a row with a column, with no setters; equals and hashCode use only the two coordinates, so
 * equal pairs hash alike.
 */
package solsavo.viewer.presentation;

public class RowCol
{
	private int row;
	private int column;
	
	public RowCol(int row, int column)
	{
		this.row = row;
		this.column = column;
	}
	
	public int getRow()
	{
		return row;
	}
	
	public int getColumn()
	{
		return column;
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof RowCol))
		{
			return false;
		}
		RowCol otherRowCol = (RowCol)other;
		return (row == otherRowCol.row) &&
		        (column == otherRowCol.column);
	}
	
	@Override
	public int hashCode()
	{
		return row<<8+column;
	}
}
