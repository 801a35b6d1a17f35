/*
 * Returns the zip entries whose table rows are selected in the dialog, in row order. The same
 * index i is used for both selection and entries, so view rows must match the model's entry order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

class TableHeaderAction implements ItemSource {
    @Override
    public List getItems() {
        ZipEntryTableModel model = (ZipEntryTableModel)dialog.table.getModel();
        ZipEntry[] entries = model.getEntries();
        List result = new ArrayList();
        for (int i = 0; i < entries.length; ++i) {
            if (dialog.table.isRowSelected(i)) {
                result.add(entries[i]);
            }
        }
        return result;
    }
    final ZipViewerDialog dialog;

    TableHeaderAction(ZipViewerDialog d) {
         dialog = d;
    }
}
