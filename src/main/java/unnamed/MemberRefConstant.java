/*
 * An IntHolder built from a tag that also carries a fixed row and column index, read back through
 * getters.
 */
package unnamed;

public class MemberRefConstant extends IntHolder
{
    private int rowIndex;
    private int columnIndex;


    public MemberRefConstant (int tag, int row, int col)
    {
        super(tag);
        this.rowIndex = row;
        this.columnIndex = col;
    }


    public int getRowIndex ()
    {
        return this.rowIndex;
    }


    public int getColumnIndex ()
    {
        return this.columnIndex;
    }
}
