package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

class NewNamedFileDialog extends SolsaVoDialog implements ActionListener {
  private JTextField nameField;

  private JRadioButton firstRadio;
  private JRadioButton secondRadio;
  private JRadioButton thirdRadio;
  private JCheckBox checkBox;
  private ButtonGroup radioGroup;

  final FileListDialog outer;
  private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")), 
  decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
  decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
  decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

  public NewNamedFileDialog(FileListDialog outer) {
    super(outer, true);
    this.outer = outer;

    setTitle(strings[3]);

    GBLPanel panel = new GBLPanel();
    getContentPane().add(panel);
    panel.addLabel(strings[4], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    nameField = new EditorTextField(30);
    panel.add(nameField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
    firstRadio = new JRadioButton(strings[6]);
    panel.add(firstRadio, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    secondRadio = new JRadioButton(strings[7]);
    panel.add(secondRadio, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    thirdRadio = new JRadioButton(strings[1]);
    panel.add(thirdRadio, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);
    checkBox = new JCheckBox(strings[0]);
    panel.add(checkBox, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);

    radioGroup = new ButtonGroup();
    radioGroup.add(firstRadio);
    radioGroup.add(secondRadio);
    radioGroup.add(thirdRadio);
    panel.addButtonPanel(strings[5], strings[2], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, this);

    resetFields();
    panel.finish();
    pack();
  }

  static void updateLayout(NewNamedFileDialog dialog) {
    dialog.resetFields();
  }

  private void resetFields() {
    nameField.setText("");
    secondRadio.setSelected(true);
    checkBox.setSelected(true);
  }

  public void actionPerformed(ActionEvent e) {
    String action = e.getActionCommand();

    if (action.equals(strings[2])) {
      String key = nameField.getText();

      if (key.length() == 0) {
        PromptDialog.showError(this, strings[9]);
        return;
      }
      if (outer.recentFiles.entryIndex.containsKey(key)) {
        PromptDialog.showError(this, strings[8] + key + strings[11] + strings[16]);
        return;
      }

      File file = null;
      try {
        file = File.createTempFile(strings[14], strings[10], outer.recentFiles.directory);
      } catch (IOException ex) {
        PromptDialog.showError(this, strings[13] + ex.getMessage());
        return;
      }

      NamedFile named = new NamedFile(key, file);
      outer.recentFiles.entries.add(0, named);
      outer.recentFiles.entryIndex.put(key, named);
      FileListDialog.refreshList(outer);

      boolean allowVariables = !thirdRadio.isSelected();
      boolean forceUtf8 = firstRadio.isSelected();
      boolean doubleQuotes = checkBox.isSelected();

      if (!outer.recentFiles.owner.handleFile(key, file, allowVariables, forceUtf8, doubleQuotes)) {
        // roll back the entry that was just added
        FileUtils.deleteOrWarn(file, strings[12]);
        outer.recentFiles.entryIndex.remove(key);
        outer.recentFiles.entries.remove(named);
        FileListDialog.refreshList(outer);
        outer.recentFiles.owner.selectFile(outer.recentFiles.getCurrentName());
      } else {
        setVisible(false);
      }
    } else if (action.equals(strings[15])) {
      setVisible(false);
    }
  }

  private static char[] decodeChars(String s) {
    char[] c = s.toCharArray();
    if (c.length == 1) {
      c[0] ^= 89;
    }
    return c;
  }

  private static String decodeString(char[] c) {
    for (int i = 0, len = c.length; i < len; ++i) {
      switch (i % 5) {
        case 0:
          c[i] ^= 90;
          break;

        case 1:
          c[i] ^= 92;
          break;

        case 2:
          c[i] ^= 77;
          break;

        case 3:
          c[i] ^= 75;
          break;

        default:
          c[i] ^= 89;
          break;
      }
    }
    return new String(c).intern();
  }
}
