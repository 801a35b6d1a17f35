/*
 * Handles actions for a file browser panel: from its path combo box, from menu items that name
 * directories, and from commands matched against the static commands table. Combo events are
 * ignored while the panel updates its menu, roots or path, so programmatic changes do not
 * navigate. Each other command maps to one panel call: move to a parent directory, refresh and
 * reload, create a folder, go back, go forward, or show the location bar in one of two ways.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

class ViewActionListener implements ActionListener {
   final FileBrowserPanel chooser;
   /**
    * Each entry is passed through encodeChars and then decodeString once at class load and
    * interned; the indexes below choose the command each branch matches.
    */
   private static String[] commands = new String[]{decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))};

   ViewActionListener(FileBrowserPanel chooser) {
      this.chooser = chooser;
   }

   public void actionPerformed(ActionEvent event) {
      if (event.getSource() == this.chooser.pathComboBox) {
         // These flags are set while the panel changes the combo itself, and events that arrive
         // then are dropped.
         if (this.chooser.updatingMenu || this.chooser.updatingRoots) {
            return;
         }

         // Only the combo command commands[7] navigates; any other combo command is ignored.
         if (!event.getActionCommand().equals(commands[7])) {
            return;
         }

         if (this.chooser.updatingPath) {
            return;
         }

         // An index of 0 or above is a listed root, and navigation goes to it by that index.
         if (this.chooser.pathComboBox.getSelectedIndex() >= 0) {
            this.chooser.navigateToRoot(((JComboBox)event.getSource()).getSelectedIndex());
         } else {
            // A typed path that is not one of the listed entries.
            Object selectedItem = this.chooser.pathComboBox.getSelectedItem();
            // Only a String item becomes a File, and its path is used exactly as typed.
            if (selectedItem != null && selectedItem instanceof String) {
               File file = new File((String)selectedItem);
               this.chooser.changeDirectory(file, true, false, false, true);
            }
         }
      } else {
         String command = event.getActionCommand();
         // A menu item whose command lacks the commands[3] prefix carries a directory path as its
         // command and navigates there. A menu item with that prefix falls through to the command
         // matching below.
         if (event.getSource() instanceof JMenuItem && !command.startsWith(commands[3])) {
            File file = new File(command);
            this.chooser.changeDirectory(file, true, false, false, true);
         } else if (command.equals(commands[1])) {
            if (this.chooser.selectedFile == null) {
               return;
            }

            // The parent is asked of the file system first, falling back to the current
            // directory's parent; when both are null nothing happens.
            File parent = this.chooser.fileSystem.getParentDirectory(this.chooser.selectedFile);
            if (parent == null) {
               parent = this.chooser.currentDirectory.getParentFile();
            }

            if (parent != null) {
               // Uses the flags (false, false, true, true), unlike the (true, false, false, true)
               // used for typed and menu paths.
               this.chooser.changeDirectory(parent, false, false, true, true);
            }
         } else if (command.equals(commands[4])) {
            // The file system cache is refreshed before the panel reloads its selection.
            this.chooser.fileSystem.refreshCache();
            this.chooser.reloadSelected();
         } else if (command.equals(commands[0])) {
            this.chooser.createNewFolder();
         } else if (command.equals(commands[6])) {
            this.chooser.goBack();
         } else if (command.equals(commands[5])) {
            this.chooser.goForward();
         } else if (command.equals(commands[2])) {
            this.chooser.locationBar.showAt(this.chooser);
         } else if (command.equals(commands[8])) {
            // Needs a selected file, whose name and absolute path are passed to the location bar
            // dialog.
            if (this.chooser.selectedFile == null) {
               return;
            }

            this.chooser.locationBar.showDialog(this.chooser, this.chooser.selectedFile.getName(), this.chooser.selectedFile.getAbsolutePath());
         }
      }

   }

   /**
    * XORs the character with 2 only when the text has exactly one; any other length is returned
    * unchanged.
    */
   private static char[] encodeChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 2);
      }

      return chars;
   }

   // XORs each character with a key chosen by its position.
   private static String decodeString(char[] chars) {
      // The key repeats every five indexes; for example, index 6 uses the key for 6 % 5 = 1, which
      // is 125.
      for(int remaining = chars.length; remaining > 0; --remaining) {
         int index = remaining - 1;
         char key;
         switch(index % 5) {
         case 0:
            key = 24;
            break;
         case 1:
            key = 125;
            break;
         case 2:
            key = 'e';
            break;
         case 3:
            key = 5;
            break;
         default:
            key = 2;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      // Interned, so equal results share one String instance.
      return (new String(chars)).intern();
   }
}
