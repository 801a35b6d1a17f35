package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

// Listener that saves the dialog contents to the file selected in its chooser.
class SaveFileListener implements ActionListener {

  final ConfigEditDialog owner;

  // Encoded action command handled by this listener.
  private static String encodedCommand = decodeString(prepareChars(""));

  SaveFileListener(ConfigEditDialog owner) {
    this.owner = owner;
  }

  // If the action command matches, save the contents to the selected file.
  public void actionPerformed(ActionEvent event) {

    if (event.getActionCommand().equals(encodedCommand)) {
      File saveFile = owner.saveChooser
          .getSelectedFile();
      if (saveFile != null) {
        // Stop if the selected file is not accepted.
        if (!PathGuard.warnIfOutside(
            owner.saveChooser, saveFile))
          return;

        // Save the file with a wait cursor shown.
        WaitCursor.pushWaitCursor();
        String contents = owner.toExportText().toString();
        if (FileUtils.saveFileWithDialog(saveFile,
            CharsetUtil.getPrimaryCharset(), Boolean.FALSE.booleanValue(),
            contents, Boolean.TRUE.booleanValue(), Boolean.TRUE.booleanValue(),
            owner.saveChooser)) {
          owner.saveChooser.setDialogVisible(
              Boolean.FALSE.booleanValue());
          FileDeleter.fileChanged(saveFile);
        }
        WaitCursor.popWaitCursor();
      }
    }
  }

  private static char[] prepareChars(String str) {
    char[] arr = str.toCharArray();
    if (arr.length == 1) {
      arr[0] ^= 48;
    }
    return arr;
  }

  private static String decodeString(char[] enc) {
    for (int i = 0, l = enc.length; i < l; i++) {
      char c = enc[i];
      switch (i % 5) {
      case 0: 
        c ^= 103;
        break;
      case 1: 
        c ^= 12;
        break;
      case 2: 
        c ^= 2;
        break;
      case 3: 
        c ^= 57;
        break;
      default: 
        c ^= 48;
        break;
      }
      enc[i] = c;
    }
    return new String(enc).intern();
  }
}
