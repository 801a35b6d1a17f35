/*
 * A modal dialog that adds or edits one entry of the owning file list panel. In editable mode it
 * shows two path fields, each with a browse button, and a checkbox; otherwise it shows one path
 * field. setEntry loads an entry, or clears the fields for a new one, before the dialog is shown.
 * The confirm command then writes the text back through the panel's table model, either as a new
 * FileListEntry or by updating the current one and firing a row update. Both browse buttons share
 * one chooser stored on the list panel, created on first use and reconfigured for whichever field
 * asked.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class FileDialogPanel extends SolsaVoDialog implements ActionListener {
   /**
    * Holds the first path, which is column 0 of the entry.
    */
   JTextField pathField;
   /**
    * Created only when the list panel is editable and null otherwise; the code reaches it only
    * under an editable check or a null check.
    */
   JTextField secondPathField;
   /**
    * Created only in editable mode and null otherwise.
    */
   private JCheckBox checkBox;
   /**
    * The entry being edited, or null when the dialog adds a new one; set by setEntry.
    */
   private FileListEntry entry;
   /**
    * Table row of entry, used to fire the row-updated event after an edit.
    */
   private int row;
   /**
    * True when the shared chooser was last set up for the second field; compared with the
    * requested field to decide whether the filters must be rebuilt.
    */
   boolean directoryMode;
   /**
    * Whether the list filter was selected the last time the chooser served the first field, so it
    * can be restored when switching back.
    */
   private boolean filterWasSet;
   final FileListPanel fileListPanel;
   /**
    * Each entry is passed through encodeChars and then decodeString once at class load and
    * interned; the indexes below choose titles, label texts and action commands.
    */
   private static String[] labels = new String[]{decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))};

   public FileDialogPanel(FileListPanel fileListPanel, Dialog owner) {
      super(owner, true);
      this.fileListPanel = fileListPanel;
      // The title here depends only on editable; setEntry sets it again for each entry.
      if (fileListPanel.editable) {
         this.setTitle(labels[1]);
      } else {
         this.setTitle(labels[0]);
      }

      GBLPanel panel = new GBLPanel();
      this.getContentPane().add(panel);
      panel.addLabel(fileListPanel.editable ? labels[15] : labels[13], GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
      this.pathField = new EditorTextField(30);
      panel.add(this.pathField, GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
      // No action command is set, so Swing reports the button text labels[11] as the command, and
      // actionPerformed matches it by prefix.
      panel.addButton(labels[11], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.SPACE_TOP, this);
      if (fileListPanel.editable) {
         panel.addLabel(labels[17], GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_EAST);
         this.secondPathField = new EditorTextField(30);
         panel.add(this.secondPathField, GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);
         // The second browse button's command labels[6] reaches the browse branch only through the
         // startsWith(labels[11]) test in actionPerformed.
         panel.addButton(labels[11], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT | GBLPanel.SPACE_TOP, this).setActionCommand(labels[6]);
         this.checkBox = new JCheckBox(labels[16], true);
         panel.add(this.checkBox, GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
         // Matches the checkbox's visibility to the list panel's showDetails as soon as the
         // checkbox exists.
         this.updateCheckBoxVisibility();
      }

      // labels[8] is also the command that actionPerformed treats as confirm.
      panel.addButtonPanel(labels[14], labels[8], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);
      panel.finish();
   }

   /**
    * Repacks only when the visibility actually changes, because pack resizes the dialog. Does
    * nothing outside editable mode, where checkBox is null.
    */
   public void updateCheckBoxVisibility() {
      if (this.checkBox != null) {
         if (this.checkBox.isVisible() != this.fileListPanel.showDetails) {
            this.checkBox.setVisible(this.fileListPanel.showDetails);
            this.pack();
         }
      }
   }

   /**
    * Call this before showing the dialog so that entry and row match it. A null entry means add
    * mode and clears both fields; otherwise the fields are filled from columns 0 and 1 of the
    * entry.
    */
   public void setEntry(FileListEntry entry, int row) {
      this.entry = entry;
      this.row = row;
      if (this.entry == null) {
         if (this.fileListPanel.editable) {
            this.setTitle(labels[1]);
         } else {
            this.setTitle(labels[0]);
         }

         this.pathField.setText("");
         if (this.secondPathField != null) {
            this.secondPathField.setText("");
         }
      } else {
         if (this.fileListPanel.editable) {
            this.setTitle(labels[3]);
         } else {
            this.setTitle(labels[4]);
         }

         this.pathField.setText(this.entry.getText(0));
         if (this.secondPathField != null) {
            this.secondPathField.setText(this.entry.getText(1));
         }

         if (this.checkBox != null) {
            // Ticked unless column 2 of the entry equals labels[2]. When entry is null this step
            // is skipped and the checkbox keeps its last state.
            this.checkBox.setSelected(!labels[2].equals(this.entry.getText(2)));
         }
      }

      // Packs after the texts change so the dialog fits them.
      this.pack();
   }

   /**
    * Dispatches on the action command. labels[8] saves and hides, labels[10] hides without saving,
    * and any command starting with labels[11] opens the shared chooser.
    */
   public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();
      if (command.equals(labels[8])) {
         String text = this.pathField.getText();
         if (this.fileListPanel.editable) {
            // In editable mode the value is the first field followed by the second, with labels[7]
            // appended when the checkbox is cleared. For example, fields a and b with the box
            // cleared give a + b + labels[7].
            text = text + "" + this.secondPathField.getText();
            if (!this.checkBox.isSelected()) {
               text = text + labels[7];
            }
         }

         if (this.entry == null) {
            // A new entry is appended through the table model, which owns adding the row.
            this.fileListPanel.tableModel.addItem(new FileListEntry(text, true, null));
         } else {
            this.entry.setValue(text);
            // An existing entry is changed in place, so only its own row is refreshed.
            this.fileListPanel.tableModel.fireTableRowsUpdated(this.row, this.row);
         }

         this.setVisible(false);
      } else if (command.equals(labels[10])) {
         this.setVisible(false);
      } else if (command.startsWith(labels[11])) {
         boolean forSecondField = command.equals(labels[6]);
         // True when no shared chooser exists yet; this also forces the filter setup below.
         boolean created = this.fileListPanel.spareHelper == null;
         if (created) {
            // The chooser is built once per list panel. It is modal and always on top, starts in
            // the default directory, and has a PathFieldApproveListener bound to this dialog.
            this.fileListPanel.spareHelper = new ExtendedFileChooser(ChooserMode.CHOOSE, this, "", EnumSet.noneOf(ChooserFlag.class), null);
            this.fileListPanel.spareHelper.getDialog().setModal(true);
            this.fileListPanel.spareHelper.getDialog().setAlwaysOnTop(true);
            this.fileListPanel.spareHelper.setCurrentDirectory(DefaultDirectories.getFile());
            this.fileListPanel.spareHelper.addActionListener(new PathFieldApproveListener(this));
         }

         if (this.fileListPanel.editable) {
            this.fileListPanel.spareHelper.setDialogTitle(forSecondField ? labels[9] : labels[12]);
         } else {
            this.fileListPanel.spareHelper.setDialogTitle(labels[5]);
         }

         if (this.fileListPanel.editable) {
            // 1 and 2 are the values of JFileChooser.DIRECTORIES_ONLY and FILES_AND_DIRECTORIES.
            // So the second field accepts only directories and the first accepts both; outside
            // editable mode only directories are accepted.
            this.fileListPanel.spareHelper.setFileSelectionMode(forSecondField ? 1 : 2);
         } else {
            this.fileListPanel.spareHelper.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         }

         // Remember whether the user had chosen the list filter before switching modes.
         boolean previousFilterWasSet = this.filterWasSet;
         // Sampled only when the chooser last served the first field in editable mode, because
         // only then is the list filter in its filter set.
         if (this.fileListPanel.editable && !this.directoryMode && !created) {
            this.filterWasSet = this.fileListPanel.spareHelper.getFileFilter() == FileListPanel.fileFilter;
         }

         // Filters are rebuilt only on creation or when switching fields. Trace: on first use the
         // list filter is added and selected; the user picks accept-all; switching to the second
         // field records false and leaves no added filter; switching back re-adds the list filter
         // but selects accept-all.
         if (this.directoryMode != forSecondField || created) {
            this.fileListPanel.spareHelper.resetChoosableFileFilters();
            if (this.fileListPanel.editable && !forSecondField) {
               this.fileListPanel.spareHelper.addChoosableFileFilter(FileListPanel.fileFilter);
               if (created || previousFilterWasSet) {
                  this.fileListPanel.spareHelper.setFileFilter(FileListPanel.fileFilter);
               } else {
                  this.fileListPanel.spareHelper.setFileFilter(this.fileListPanel.spareHelper.getAcceptAllFileFilter());
               }
            }
         }

         // Updated only after the filter logic, which needs the old value to detect a switch.
         this.directoryMode = forSecondField;
         this.fileListPanel.spareHelper.setDialogVisible(true);
      }

   }

   /**
    * Returns the characters of the text, XORing the character with 105 only when there is exactly
    * one; any other length passes through unchanged.
    */
   private static char[] encodeChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 105);
      }

      return chars;
   }

   // XORs each character with a key chosen by its position.
   private static String decodeString(char[] chars) {
      // Walks from the last index to the first, and the key repeats every five indexes; for
      // example, index 7 uses the key for 7 % 5 = 2.
      for(int remaining = chars.length; remaining > 0; --remaining) {
         int index = remaining - 1;
         char key;
         switch(index % 5) {
         case 0:
            key = 16;
            break;
         case 1:
            key = '!';
            break;
         case 2:
            key = 'P';
            break;
         case 3:
            key = 'e';
            break;
         default:
            key = 'i';
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      // Interned, so equal results share one String instance.
      return (new String(chars)).intern();
   }
}
