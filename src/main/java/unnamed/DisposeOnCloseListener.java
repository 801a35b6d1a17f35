package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// This listener disposes of a dialog when it is closed.
class DisposeOnCloseListener extends WindowAdapter {

  // The dialog to be disposed.
  final LabelListDialog dialog;

  // Store a reference to the dialog.
  DisposeOnCloseListener(LabelListDialog ld) {
    dialog = ld;
  }

  // Dispose of the dialog.
  @Override
  public void windowClosing(WindowEvent w) {
    dialog.dispose();
  }
}
