/*
 * Modal-style dialog for adding or editing one BatchItem (key path plus value) in the owning
 * ItemListDialog's list model. showEntry and showNewEntry load the fields and pack the dialog. The
 * strings[3] command validates and saves: the path and value must be non-empty, the value must
 * parse as a URL or be a real directory depending on the owner's model, and no other item may use
 * the path. For URL models the stored value carries a leading digit flag taken from the checkbox,
 * which showEntry strips off again. The strings[8] command fills the value field from a file
 * chooser.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class EditEntryDialog extends SolsaVoDialog implements ActionListener {

  private static String[] strings = { 
      xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),
      xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),
      xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),
      xorToString(stringToChars("")),
      xorToString(stringToChars("")), xorToString(stringToChars("")),
      xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),
      xorToString(stringToChars("")), xorToString(stringToChars(""))
  };

  private JTextField pathField;

  private JTextField valueField;

  /**
   * Item being edited, or null when adding. Saving overwrites this instance's key and label in
   * place.
   */
  private BatchItem entry;

  private JCheckBox selectedCheck;

  final ItemListDialog owner;

  public EditEntryDialog(ItemListDialog pager) {
    super(pager, true);
    this.owner = pager;
    GBLPanel mainPane = new GBLPanel();
    getContentPane().add(mainPane);
    mainPane.addLabel(pager.owner.header + strings[15], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

    pathField = new EditorTextField(30);
    mainPane.add(pathField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);

    // The value label and the error text for an empty value both depend on whether the owner's
    // model is URL.
    mainPane.addLabel(pager.owner.model == ItemFormatter.URL ? strings[6] : strings[4], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

    valueField = new NameField();
    mainPane.add(valueField, GBLPanel.FILL_HORIZONTAL | GBLPanel.REALLY_HOG_WIDTH | GBLPanel.FLUSH_RIGHT);

    // This button's action fills valueField from a file chooser, not pathField.
    mainPane.addButton(strings[8], GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_LEFT, this);

    // Always created, even though it is only laid out for URL models, so showEntry and
    // showNewEntry can set it unconditionally.
    selectedCheck = new JCheckBox(strings[14]);
    if (pager.owner.model == ItemFormatter.URL) {
      mainPane.add(selectedCheck, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);
    }
    mainPane.addButtonPanel(strings[16], strings[3],
        GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);

    mainPane.finish();

  }

  public void showEntry(BatchItem entry) {
    // A null entry clears both fields and checks the box, because selMode stays 1.
    setTitle(strings[13] + owner.owner.title);
    this.entry = entry;
    pathField.setText(entry == null ? "" : entry.getKey());
    String valStr = "";
    int selMode = 1;

    if (entry != null) {
      // Leading digits of a URL entry's stored value hold the selection flags.
      int firstNonDig = 0;
      valStr = entry.getLabel();
      int len = valStr.length();
      for (int i = 0; i < len; i++) {
        char ch = valStr.charAt(i);
        if (ch >= '0' && ch <= '9') firstNonDig = i + 1;
        else break;
      }
      if (firstNonDig > 0 && owner.owner.model == ItemFormatter.URL) {
        selMode = Integer.parseInt(valStr.substring(0, firstNonDig));
        valStr = valStr.substring(firstNonDig);
      }

    }
    valueField.setText(valStr);
    // Bit 0 of the flag drives the box: 1 checks it, 2 clears it.
    selectedCheck.setSelected((selMode & 1) != 0);
    pack();

  }

  public void showNewEntry(String path, String name) {
    setTitle(strings[17] + owner.owner.title);
    entry = null;
    pathField.setText(path);
    valueField.setText(name);
    // New entries start checked, matching the default for an entry without a flag.
    selectedCheck.setSelected(true);
    pack();

  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    if (cmd.equals(strings[3])) {
      String path = pathField.getText();
      if (path.length() == 0) {
        PromptDialog.showError(this, owner.owner.header + strings[12]);
        return;
      }
      String value = valueField.getText();

      if (value.length() == 0) {
        PromptDialog.showError(this, (owner.owner.model == ItemFormatter.URL ? strings[6] : strings[4]) + strings[1]);
        return;
      }

      // The value is stored as URL.toString of the parsed URL. A malformed value stops the save
      // with the parser's message.
      if (owner.owner.model == ItemFormatter.URL) {
        URL realURL;
        try {
          realURL = new URL(value);
        }
        catch (MalformedURLException mue) {
          PromptDialog.showError(this, strings[10] + mue.getMessage());
          return;

        }
        value = realURL.toString();
      }

      if (owner.owner.model == ItemFormatter.DIRECTORY) {
        File dir = new File(value);

        // A path that does not exist and one that exists but is not a real directory get different
        // messages.
        if (!DirectoryUtil.isRealDirectory(dir)) {
          if (!dir.exists()) PromptDialog.showError(this, "" + value + strings[2]);
          else PromptDialog.showError(this, "" + value + strings[11]);
          return;

        }
      }

      // Checks the key against every item. The edited entry is skipped by identity, so saving it
      // without changing its path passes.
      int count = ItemListDialog.listModelOf(owner).getSize();
      for (int i = 0; i < count; i++) {
        BatchItem other = (BatchItem) ItemListDialog.listModelOf(owner).get(i);
        if (other != entry && other.getKey().equals(path)) {
          PromptDialog.showError(this, strings[9] + path + strings[0] + strings[5]);
          return;
        }
      }

      if (owner.owner.model == ItemFormatter.URL) {
        // Prefix the value with its selection flag.
        int isSelected = 2;
        if (selectedCheck.isSelected()) isSelected = 1;
        value = String.valueOf(isSelected) + value;
      }
      if (entry == null) {
        BatchItem newEntry = new BatchItem(path, value);
        ItemListDialog.listModelOf(owner).addElement(newEntry);
      } else {
        BatchItem.setKey(entry, path);
        BatchItem.setLabel(entry, value);
        // Setting the item at its own index makes DefaultListModel fire a change, so the list
        // redraws the edited item.
        int k = ItemListDialog.listModelOf(owner).indexOf(entry);
        if (k >= 0) ItemListDialog.listModelOf(owner).set(k, entry);
      }
      // Saves immediately only when the list dialog is hidden.
      if (!owner.isVisible()) ItemListDialog.saveChangesOf(owner);
      setVisible(false);
    } else if (cmd.equals(strings[7])) {
      setVisible(false);
    } else if (cmd.equals(strings[8])) {
      // The chooser is configured by the owner's message and model.
      File newPath = owner.owner.owner.chooseFile(this, owner.owner.message,
          owner.owner.model);
      if (newPath != null) setPathFromFile(newPath);
    }
  }

  /**
   * Writes the chosen file into the value field: a file URL for URL models, the absolute path
   * otherwise.
   */
  private void setPathFromFile(File file) {
    String canonicalPath = null;
    if (owner.owner.model == ItemFormatter.URL) {
      URL url;
      try {
        url = file.toURI().toURL();
      }
      catch (MalformedURLException mue) {
        PromptDialog.showError(this, strings[18] + mue.getMessage());
        return;
      }
      catch (IllegalArgumentException iae) {
        PromptDialog.showError(this, strings[18] + iae.getMessage());
        return;
      }
      canonicalPath = url.toString();
    } else {
      canonicalPath = file.getAbsolutePath();
    }
    valueField.setText(canonicalPath);
  }

  // String table decoding helpers.
  private static char[] stringToChars(String s) {
    char[] chars = s.toCharArray();
    // A one-character string gets an extra XOR with 0x6a before the positional pass.
    if (chars.length == 1) chars[0] ^= 0x6a;
    return chars;
  }

  private static String xorToString(char[] chars) {
    // XORs each char with one of five keys chosen by position modulo 5, then interns the result.
    for (int i = 0, n = chars.length; i < n; i++)
      chars[i] ^= ((i % 5) == 0 ? ')' : ((i % 5) == 1 ? 'F' : ((i % 5) == 2
          ? '\016' : ((i % 5) == 3 ? '.' : 'j'))));
    return new String(chars).intern();
  }

}
