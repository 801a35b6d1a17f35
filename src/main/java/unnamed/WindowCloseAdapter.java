/*
 * Closing the watched window disposes the ConfigEditDialog passed first to the constructor; the
 * OptionsDialog is kept as a final field.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
    final OptionsDialog dialog;
    final ConfigEditDialog editDialog;

    WindowCloseAdapter(ConfigEditDialog configEditDialog,


            OptionsDialog optionsDialog) {
        this.editDialog = configEditDialog;
        dialog = optionsDialog;
    }

    public void windowClosing(WindowEvent evt) {
        // Disposal happens in windowClosing, so the dialog is released as soon as the close is
        // requested.
        editDialog.dispose();
    }
}
