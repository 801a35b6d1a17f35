/*
 * Keeps a two-column name/value table tidy after each cell edit. Blank rows are removed, exactly
 * one blank row is left after the last filled row, and the window's main class is then synced from
 * the table. Only UPDATE events are handled, and nothing happens while the window has
 * tableUpdating set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

class TableRowCleanupListener implements TableModelListener {
    final FileChooserDialog window;

    TableRowCleanupListener(FileChooserDialog window) {
        this.window = window;
    }

    public void tableChanged(TableModelEvent e) {
        // addRow and removeRow fire INSERT and DELETE events, so this filter also stops the
        // listener from reacting to its own changes.
        if (e.getType() != TableModelEvent.UPDATE) {
            return;
        }
        if (window.tableUpdating) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel)e.getSource();
        List rowsToRemove = new ArrayList();
        // Index of the last non-blank row; it stays -1 if every row is blank.
        int activeRowBound = -1;

        // Scanning from the bottom fills rowsToRemove in descending order, so each removal leaves
        // the indexes still to be removed unchanged.
        for (int i = model.getRowCount()-1; i >= 0; --i) {
            Object oname = model.getValueAt(i, 0);
            Object ovalue = model.getValueAt(i, 1);
            String sname = null, svalue = null;
            if (oname != null) {
                sname = (String)oname;
                if (sname.trim().length() == 0)
                    sname = null;
            }
            if (ovalue != null) {
                svalue = (String)ovalue;
                if (svalue.trim().length() == 0)
                    svalue = null;
            }
            if (sname == null && svalue == null) {
                rowsToRemove.add(new Integer(i));
            }
            else {
                if (activeRowBound < 0) {
                    activeRowBound = i;
                }
            }
        }
        // When the last row is filled, a blank row is appended. With zero rows both sides are -1,
        // so an empty table also gains one blank row.
        if (activeRowBound == model.getRowCount()-1) {
            model.addRow((Object[])null);
        }

        for (Iterator it = rowsToRemove.iterator(); it.hasNext();) {
            int row = ((Integer)it.next()).intValue();
            // Example: rows [a, blank, b, blank] give a bound of 2; row 3 is kept as the trailing
            // blank row and row 1 is removed, leaving [a, b, blank].
            if (row == activeRowBound+1) continue; // placeholder
            model.removeRow(row);
        }

        window.syncMainClassFromTable();
    }
}
