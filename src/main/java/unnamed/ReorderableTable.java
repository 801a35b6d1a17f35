/*
 * Single-selection table whose rows can be dragged, drawing a thin insertion bar where a dragged
 * row would land. rowAtDropPoint turns a mouse point into an insertion index, getHighlightBounds
 * turns that index into the bar's rectangle, and paintComponent fills it whenever highlightRow is
 * zero or more; static forwarders expose both to other classes in the package. Column 0 is a
 * fixed-width column sized to the shared checkBox, which also sets the minimum row height.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ReorderableTable extends DataTable {


    //region int highlightRow;
    int highlightRow;
    //endregion

    //region JCheckBox checkBox;
    JCheckBox checkBox;
    //endregion

    //region public ReorderableTable(int np, String cols[]) {
    public ReorderableTable(int np, String cols[]) {
        super(np, cols);
        // A value of -1 means no insertion bar is drawn.
        highlightRow = -1;
        // getRowHeight and column 0's widths read this check box without a null check.
        checkBox = new JCheckBox();
        setModel(new TableModelImpl(np, cols));
        new DragDropSupport(new TableListener(this));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setDefaultRenderer(Switchable.class, new CellRenderer());
    }
    //endregion

    //region public int getRowHeight() {
    @Override
    public int getRowHeight() {
        // Rows are at least as tall as the check box: a row height of 16 with a 20-pixel check box
        // gives 20.
        return Math.max(super.getRowHeight(), checkBox.getPreferredSize().height);
    }
    //endregion

    //region private Rectangle getHighlightBounds(int row) {
    Rectangle getHighlightBounds(int row) {
        if (row < 0) {
            return null;
        }
        int targetRow = row;
        // An index equal to the row count means after the last row, so the bar sits on that last
        // row's bottom edge instead of a row's top edge.
        if (targetRow == getRowCount()) {
            targetRow--;
        }
        Rectangle rect = getCellRect(targetRow, 1, false);
        // About an eighth of the row height, rounded, never below 1: 16 pixels gives (16 + 4) / 8
        // = 2, 3 pixels gives 1.
        int height = Math.max(1, (rect.height + 4) / 8);
        if (targetRow != row) {
            rect.y = (rect.y + rect.height) - height;
        }
        rect.height = height;
        // With two columns the bar covers column 1 only; otherwise column 1's width plus the last
        // column's width is used.
        if (getColumnCount() == 2) {
            return rect;
        }
        Rectangle lastColRect = getCellRect(targetRow, getColumnCount() - 1, false);
        rect.width = rect.width + lastColRect.width;
        return rect;
    }
    //endregion

    //region protected void paintComponent(Graphics g) {
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (highlightRow < 0) {
            return;
        }
        Rectangle rect = getHighlightBounds(highlightRow);
        if (rect == null) {
            return;
        }
        g.setColor(getForeground());
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
    }
    //endregion

    //region public void onDragMoved(int i, int j) {
    public void onDragMoved(int i, int j) {
    }
    //endregion

    //region private int rowAtDropPoint(Point point) {
    int rowAtDropPoint(Point point) {
        int row = rowAtPoint(point);
        Rectangle rect = getCellRect(row, 1, false);
        // The lower half of a row inserts after it: with 16-pixel rows, row 2 spans y 32 to 47
        // with midpoint 40, so y 41 gives 3 and y 39 gives 2.
        if (point.y > rect.y + (rect.height / 2)) {
            row++;
        }
        return row;
    }
    //endregion

    //region public void updateUI() {
    @Override
    public void updateUI() {
        super.updateUI();
        // JTable's constructor runs updateUI before checkBox has been assigned.
        if (checkBox != null) {
            checkBox.updateUI();
        }
    }
    //endregion

    //region public void createDefaultColumnsFromModel() {
    @Override
    public void createDefaultColumnsFromModel() {
        TableModel model = getModel();
        if (model != null) {
            TableColumnModel colModel = getColumnModel();
            // Existing columns are removed first so a rebuild never duplicates them.
            while (colModel.getColumnCount() > 0) {
                colModel.removeColumn(colModel.getColumn(0));
            }
            int num = model.getColumnCount();
            for (int i = 0; i < num; i++) {
                // Column 0 gets the fixed-width check box column; the others are plain
                // TableColumns.
                if (i == 0) {
                    addColumn(new PreferredWidthColumn(this, i));
                } else {
                    addColumn(new TableColumn(i));
                }
            }
        }
    }
    //endregion

    //region public Object getDefaultBorder() {
    public Object getDefaultBorder() {
        int selIdx = getSelectedRow();
        if (selIdx < 0) {
            return null;
        }
        // The selection index can exceed the model's row count, in which case null is returned
        // like an empty selection.
        if (selIdx >= getModel().getRowCount()) {
            return null;
        }
        return ((TableModelImpl) getModel()).getValueAt(selIdx, 1);
    }
    //endregion

    //region static int rowAtDropPoint(ReorderableTable table, Point point) {
    static int rowAtDropPoint(ReorderableTable table, Point point) {
        // Forwarder giving package classes access to the drop-index calculation.
        return table.rowAtDropPoint(point);
    }
    //endregion

    //region static Rectangle getHighlightBounds(ReorderableTable table, int row) {
    static Rectangle getHighlightBounds(ReorderableTable table, int row) {
        return table.getHighlightBounds(row);
    }
    //endregion

}
