/*
 * A list model that reads the dialog state's classpath list on every call instead of keeping a
 * copy. refresh must be called after that list changes so that views repaint.
 */
package unnamed;

import javax.swing.AbstractListModel;

class ListContentsModel extends AbstractListModel {
    final FileChooserDialog dialog;

    ListContentsModel(FileChooserDialog fileChooserDialog) {
        this.dialog = fileChooserDialog;
    }

    public int getSize() {
        return this.dialog.state.getClasspath().size();
    }

    public Object getElementAt(int i) {
        return this.dialog.state.getClasspath().get(i);
    }

    public void refresh() {
        // Reports the whole range as changed. For an empty classpath the range is 0 to -1.
        super.fireContentsChanged(this, 0, getSize() - 1);
    }
}
