/*
 * A table whose row height follows the line height of its font. The height is set at construction
 * and again after each look-and-feel update, and a PaddedCellRenderer is the default for Object
 * cells.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class RowHeightTable extends JTable
{
    @Override
    public void updateUI()
    {
        super.updateUI();
        // The look-and-feel update can change the font, so the row height is recomputed after it.
        this.adjustRowHeight();
    }
    
    private void adjustRowHeight()
    {
        this.setRowHeight(this.getFontMetrics(this.getFont()).getHeight());
    }
    
    public RowHeightTable(final TableModel tableModel)
    {
        super(tableModel);
        this.setDefaultRenderer(Object.class, new PaddedCellRenderer());
        this.adjustRowHeight();
    }
    
    public RowHeightTable(final int n, final int n2)
    {
        super(n, n2);
        this.setDefaultRenderer(Object.class, new PaddedCellRenderer());
        this.adjustRowHeight();
    }
}
