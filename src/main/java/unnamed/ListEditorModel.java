/*
 * Holds an ordered list of BatchItem entries, an ItemListDialog created on first need, and
 * optional BatchCallback listeners. setItems parses a flat key/label string into items. It copies
 * them into the dialog's list model when a dialog exists, then hands a fresh array to each
 * listener; serialize writes the same flat form back. showDialog and showAt build the dialog
 * against the component's visible owner window only while the dialog field is null, and the field
 * keeps it afterwards.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class ListEditorModel {
    /**
     * Raw list whose elements are cast to BatchItem by every reader, so only BatchItem objects may
     * be added.
     */
    List items;
    ItemListDialog dialog;
    String title;
    String header;
    String message;
    ItemFormatter model;
    /**
     * Created on the first addListener; null means no listener was ever registered.
     */
    private List listeners;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    FileChooserHandler owner;

    public ListEditorModel(FileChooserHandler owner, String title, String header, String message,
            ItemFormatter model) {
        this.items = new ArrayList();
        this.owner = owner;
        this.title = title;
        this.header = header;
        this.message = message;
        this.model = model;
    }

    /**
     * On the first call this creates the dialog, and it is not disposed afterwards. On later calls
     * the existing dialog runs showEditor and is disposed once showEditor returns, while the field
     * still refers to it.
     */
    public void showDialog(Component component, String first, String second) {
        Window ownerWindow = SwingUtil.getVisibleOwnerWindow(component);
        boolean existed = false;
        if (this.dialog == null) {
            // An owner that is neither a Frame nor null fails the Dialog cast with
            // ClassCastException unless it is a Dialog. A null owner passes the cast.
            if (ownerWindow instanceof Frame) {
                this.dialog = new ItemListDialog(this, (Frame) ownerWindow);
            } else {
                this.dialog = new ItemListDialog(this, (Dialog) ownerWindow);
            }
        } else {
            existed = true;
        }

        this.dialog.showEditor(component, first, second);
        if (existed) {
            this.dialog.dispose();
        }
    }

    /**
     * Reuses an existing dialog by moving it next to the component and showing it. Otherwise it
     * creates one against the owner window.
     */
    public void showAt(Component component) {
        Window ownerWindow = SwingUtil.getVisibleOwnerWindow(component);
        if (this.dialog != null) {
            this.dialog.setLocationRelativeTo(component);
            this.dialog.setVisible(true);
            return;
        }

        ItemListDialog created;
        if (ownerWindow instanceof Frame) {
            created = new ItemListDialog(this, (Frame) ownerWindow);
        } else {
            created = new ItemListDialog(this, (Dialog) ownerWindow);
        }

        created.setLocationRelativeTo(component);
        created.setVisible(true);
        // The field is assigned only after setVisible returns.
        this.dialog = created;
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice per change.
     */
    public void addListener(BatchCallback listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }

        this.listeners.add(listener);
    }

    /**
     * Removes one occurrence at most, and does nothing if no listener list exists yet.
     */
    public void removeListener(BatchCallback listener) {
        if (this.listeners == null) {
            return;
        }

        this.listeners.remove(listener);
    }

    /**
     * Returns a new array on each call, holding the same item objects in list order.
     */
    public BatchItem[] getItemArray() {
        BatchItem[] result = new BatchItem[this.items.size()];

        for (int index = 0; index < this.items.size(); ++index) {
            result[index] = (BatchItem) this.items.get(index);
        }

        return result;
    }

    /**
     * Listeners are called in registration order, and all of them receive the same array instance.
     */
    final void notifyListeners() {
        if (this.listeners == null) {
            return;
        }

        BatchItem[] itemArray = this.getItemArray();

        for (int index = 0; index < this.listeners.size(); ++index) {
            BatchCallback listener = (BatchCallback) this.listeners.get(index);
            listener.handleBatch(itemArray);
        }
    }

    /**
     * Items are flattened as key then label. Two items give [k0, l0, k1, l1], which
     * StringEscapes.join combines into one string.
     */
    public String serialize() {
        String[] parts = new String[this.items.size() * 2];

        for (int index = 0; index < this.items.size(); ++index) {
            BatchItem item = (BatchItem) this.items.get(index);
            parts[index * 2] = item.getKey();
            parts[index * 2 + 1] = item.getLabel();
        }

        return StringEscapes.join(parts);
    }

    /**
     * Parts are read in pairs, so an odd trailing part is dropped: five parts give two items. The
     * existing items are cleared before parsing, and the dialog is synced before listeners run, so
     * listeners see the dialog already updated.
     */
    public void setItems(String text) {
        this.items.clear();
        String[] parts = StringEscapes.split(text, 0, text.length());

        for (int index = 0; index < parts.length - 1; index += 2) {
            String name = parts[index];
            String value = parts[index + 1];
            BatchItem item = new BatchItem(name, value);
            this.items.add(item);
        }

        this.syncDialogItems();
        this.notifyListeners();
    }

    /**
     * Rebuilds the dialog's list model from scratch, matching the items list in order. Nothing
     * happens if no dialog exists.
     */
    private void syncDialogItems() {
        if (this.dialog != null) {
            ItemListDialog.listModelOf(this.dialog).clear();

            for (int index = 0; index < this.items.size(); ++index) {
                ItemListDialog.listModelOf(this.dialog).addElement(this.items.get(index));
            }
        }
    }
}
