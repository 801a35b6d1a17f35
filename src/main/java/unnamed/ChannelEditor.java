/*
 * Shows the PrefixedUserName entries of one OptionsStore list index in a single-selection list
 * with a button column, plus the owner's grid editor 52 for that index. Store reloads reach accept
 * through the global IndexCallback and refill the list. updateButtons derives each button's
 * enabled state from the selected index, the shutdown flag and whether the owner edits
 * OptionsStore.userSettings. actionPerformed routes button commands to three kinds of work:
 * copying the selection into the grid editor, removing the entry from its user or admin file, or
 * opening ConfigEditDialog. setVisible preselects the entry that matches the grid editor's current
 * text.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class ChannelEditor extends GBLPanel implements IndexCallback,
    ActionListener {

  int listIndex;

  JList list;

  DefaultListModel listModel;

  GBLPanel.ButtonBox buttons;

  final OptionsDialog owner;

  /**
   * Command and message texts, built once at class load by the helpers at the bottom. Button
   * lookups and action commands are compared against these same interned strings.
   */
  private static String[] strings = { 
 xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")), xorToString(stringToChars("")),xorToString(stringToChars("")), xorToString(stringToChars(""))
};

  public ChannelEditor(OptionsDialog _owner, int idx) {
    super();
    owner = _owner;
    listIndex = idx;
    listModel = new DefaultListModel();
    list = new TruncatedTooltipList(listModel);
    // Single selection means getSelectedIndex names the one entry that actionPerformed and
    // updateButtons work on.
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.addListSelectionListener(new ChannelListSelectionListener(this, owner));
    add(new ScrollHolder(list), FILL_BOTH | HOG_BOTH | SPACE_TOP);

    buttons = addButtonBox(strings[6], BoxLayout.Y_AXIS, this,
        LAST_IN_ROW | HOG_HEIGHT | ANCHOR_EAST);
    // The grid editor must exist before its editor component and button are read from
    // owner.gridButtons below.
    owner.createGridEditor(52, idx);
    GBLPanel pan = new GBLPanel();
    pan.addLabel(OptionsStore.channelDefs[52].label,
        FLUSH_RIGHT);
    pan.add(owner.gridButtons[idx][52].getEditorComponent(), FILL_HORIZONTAL | HOG_WIDTH);
    pan.add(owner.gridButtons[idx][52],
        LAST_IN_ROW | FLUSH_LEFT | ANCHOR_WEST);
    pan.finish();
    add(pan, LAST_IN_ROW | FILL_HORIZONTAL | HOG_WIDTH);
    
    // Fills the list from the store and registers for later reloads. updateButtons(-1) then starts
    // in the no-selection state.
    OptionsStore.fillModel(idx, (DefaultListModel) list.getModel());
    OptionsStore.addGlobalListener((IndexCallback) this);
    updateButtons(-1);
    finish();

  }

  /**
   * sel is the selected list index, or -1 for none. With none, every button is disabled except the
   * strings[0] one, which depends only on the shutdown flag.
   */
  public void updateButtons(int sel) {
    buttons.setButtonsEnabled(sel >= 0);
    boolean shutDown = AppDirectories.isShutdown();
    buttons.getButton(strings[0]).setEnabled(!shutDown);
    if (sel < 0) return;

    buttons.getButton(strings[5]).setEnabled(!shutDown);
    // True only when the directories are ready and the owner edits the userSettings store.
    boolean isAdmin = AppDirectories.isReady() && owner.store == OptionsStore.userSettings;
    PrefixedUserName sel2 =
        (PrefixedUserName) listModel.getElementAt(sel);

    // && binds before ||. Worked cases: a user entry outside admin mode gives true, and an admin
    // entry in admin mode gives true. A user entry in admin mode, an admin entry outside it, or an
    // entry that is neither gives false.
    boolean isAdmin2 =
        sel2.isUser() && !isAdmin || (isAdmin && sel2.isAdmin());

    buttons.getButton(strings[2]).setEnabled(isAdmin2);
    // The toggle button is found under whichever of its two labels it carries now, then
    // relabelled. actionPerformed therefore treats strings[1] and strings[4] as the same command.
    AbstractButton button = buttons.getButton(strings[4]);
    if (button == null) button = buttons.getButton(strings[1]);
    button.setText(isAdmin2 ? strings[1] : strings[4]);
    // Disabled only for a user entry while in admin mode.
    buttons.getButton(strings[3]).setEnabled(!sel2.isUser() || !isAdmin);

  }

  /**
   * Called for every index the store reloads. Only this editor's index is refilled, and the
   * buttons go back to the no-selection state.
   */
  public void accept(int idx) {
    if (idx != listIndex) return;
    OptionsStore.fillModel(idx, (DefaultListModel) list.getModel());
    updateButtons(-1);
    return;
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    int idx = list.getSelectedIndex();
    PrefixedUserName sel = null;
    // With nothing selected only the strings[0] command goes on, since every other branch
    // dereferences sel.
    if (idx == -1) {
      if (!cmd.equals(strings[0])) return;
    } else sel = (PrefixedUserName) listModel.getElementAt(idx);

    if (cmd.equals(strings[3])) {

      // Unselects the grid button before writing the selected entry's text into the grid editor's
      // LockableTextField.
      owner.gridButtons[listIndex][52].setSelected(false);

      ((LockableTextField) owner.gridButtons[listIndex][52].getEditorComponent()).setEditorValue(sel.toString());

    } else if (cmd.equals(strings[2])) {
      // User and admin entries need confirmation. Option 0 goes ahead; any other answer aborts.
      if (sel.isUser() || sel.isAdmin()) {
        if (PromptDialog.showQuestion(this, strings[10]
            + sel + strings[7],
            strings[12], strings[13],
            strings[2]).getOption() != 0) return;
      }
      // res starts non-null, so an entry that is neither user nor admin ends in the error dialog.
      // A null result from writeEntry is treated as success.
      String res = strings[8];
      if (sel.isUser()) {
        res =
            TextFileIndex.writeEntry(
                OptionsStore.userFiles[listIndex].primaryFile,
                OptionsStore.userFiles[listIndex].backupFile, strings[9],
                sel.getName(), null);
        // The cached entries lose the name only after the write returned null.
        if (res == null) OptionsStore.userFiles[listIndex].entries.remove(sel.getName());
      } else if (sel.isAdmin()) {
        res =
            TextFileIndex.writeEntry(
                OptionsStore.adminFiles[listIndex].primaryFile,
                OptionsStore.adminFiles[listIndex].backupFile, strings[9],
                sel.getName(), null);
        if (res == null) OptionsStore.adminFiles[listIndex].entries.remove(sel.getName());
      }
      // On success the whole index is reloaded, which also refreshes this list through accept.
      if (res == null) OptionsStore.reloadLanguage(listIndex, this);
      else PromptDialog.showError(this, strings[11] + res);

    } else if (cmd.equals(strings[0])) {
      // Opens the dialog with no entry. The next two branches pass the selection, with the last
      // flag true or false.
      new ConfigEditDialog(owner, MainFrame.getInstance(), listIndex, null,
          true).setVisible(true);

    } else if (cmd.equals(strings[5])) {
      new ConfigEditDialog(owner, MainFrame.getInstance(), listIndex, sel,
          true).setVisible(true);

    } else if (cmd.equals(strings[4]) || cmd.equals(strings[1])) {
      new ConfigEditDialog(owner, MainFrame.getInstance(), listIndex, sel,
          false).setVisible(true);

    }
    return;

  }

  @Override
  public void setVisible(boolean isVis) {
    // Preselects before showing, so the list matches the grid editor's current value when it
    // appears.
    if (isVis) loadSelected();
    super.setVisible(isVis);
  }

  public void loadSelected() {
    // Reads the current text of grid editor 52 for this index.
    String value =
        (String) ((LockableTextField) owner.gridButtons[listIndex][52].getEditorComponent()).getEditorValue();
    PrefixedUserName pstr = new PrefixedUserName(value);
    list.setSelectedValue(pstr, false);
    // Scrolling happens only once the match is confirmed, because setSelectedValue was called with
    // shouldScroll false.
    if (pstr.equals(list.getSelectedValue())) list
        .ensureIndexIsVisible(list.getSelectedIndex());
    // Also updates the owner's model selector details from OptionsDialog.filterMatches, when a
    // selector exists.
    if (owner.modelSelector != null)
        owner.modelSelector.setShowDetails(OptionsDialog.filterMatches(owner));

  }
  
  // String table decoding helpers.
  private static char[] stringToChars(String s) {
    char[] chars =  s.toCharArray();
    // A one-character string gets an extra XOR with 0x6e before the positional pass.
    if(chars.length == 1) chars[0] ^= 0x6e;
    return chars;
  }

  private static String xorToString(char[] chars) {
    // XORs each char with one of five keys chosen by its position modulo 5. The result is interned
    // so equal texts share one instance.
    for(int i=0, n=chars.length; i< n; i++)
      chars[i] ^= ((i % 5) == 0 ? 'l' : ((i % 5) == 1 ? 'H' : ((i % 5) == 2 ? '\037' : ((i % 5) == 3 ? 'x' : 'n'))));
    return new String(chars).intern();
  }

}
