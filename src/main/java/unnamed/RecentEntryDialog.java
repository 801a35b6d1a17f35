/*
 * Builds and shows a dialog with an icon toggle button, a label, an editable combo box and a
 * button panel, titled with a fixed prefix followed by the history key. The combo gets either the
 * caller's items or, when none are given, up to ten strings drawn from a history map shared by all
 * instances, followed by two default entries. The static addRecent method records values in that
 * map under the caller's key and under one general key, most recent first, with no repeats and at
 * most ten per list. Button events go to a listener created from this dialog.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JToggleButton;

import solsavo.tool.SolsaVoDialog;

public class RecentEntryDialog {
  /**
   * Shared by all instances and created lazily by addRecent; it maps a key to a List of strings,
   * most recent first, and one fixed key from the string table holds the general list.
   */
  private static Map recentHistory;
  JDialog dialog;
  String historyKey; 
  JToggleButton toggleButton; 
  MessageReporter callback; 
  int flags; 
  EditableComboBoxText combo; 
  String initialValue;

  public RecentEntryDialog(Component parent,
      String mapKey, String defaultValue,
      MessageReporter mediator,
      String[] initial, String staticValue,
      int flags) {
    callback = mediator;
    this.initialValue = defaultValue;
    this.historyKey = mapKey;
    this.flags = flags;
    dialog =
        SolsaVoDialog.createDialog(parent, false);
    dialog.setTitle(encodedStrings[5] + historyKey);
    dialog.setDefaultCloseOperation(JDialog.
        DISPOSE_ON_CLOSE);
    // The grid-bag panel lays out its components in the order they are added, each flag set ending
    // a row.
    GBLPanel gblPanel = new GBLPanel();
    dialog.getContentPane().add(gblPanel);
    toggleButton = new JToggleButton(
        ComponentFactory.loadIcon(
        encodedStrings[4]), false);
    toggleButton.setToolTipText(encodedStrings[6]
        );
    toggleButton.setMargin(new Insets(0, 0, 0, 0));
    gblPanel.add(toggleButton,
        GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);
    gblPanel.addLabel(encodedStrings[3], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    combo = new EditableComboBoxText();
    gblPanel.add(combo, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
    // The combo is created first and filled before it is made editable and before staticValue is
    // selected.
    populateItems(initial);
    combo.setEditable(true);
    combo.setSelectedItem(staticValue);
    // The listener field is an instance initializer, which runs before this constructor body, so
    // it is already set when passed here.
    gblPanel.addButtonPanel(encodedStrings[7],
        encodedStrings[8],
        GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP,
        listener);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
  }
  
  public static void addRecent(String value, String mapKey) {
    //
    // add the most recent item to the map of recent items and place the most
    // recent items first...
    //
    if (recentHistory == null) {
      recentHistory = new HashMap();
    }
    List historyList = (List) recentHistory.get(mapKey);
    if (historyList == null) {
      historyList = new ArrayList();
      recentHistory.put(mapKey, historyList);
    }
    // Removing an existing copy first keeps each value once and moves a repeated value to the
    // front; for example [b, a] plus a becomes [a, b].
    if (historyList.contains(value)) {
      historyList.remove(value);
    }
    historyList.add(0, value);
    // Each call adds at most one item, so removing one tail entry is enough to keep the list at
    // ten.
    if (historyList.size() > 10) {
      historyList.remove(historyList.size() -
          1);
    }
    //
    // add the most recent item also to the list of recent items in general...
    //
    List mainList = (List) recentHistory.get(encodedStrings[1]);
    if (mainList == null) {
      mainList = new ArrayList();
      recentHistory.put(encodedStrings[1], mainList);
    }
    if (mainList.contains(value)) {
      mainList.remove(value);
    }
    mainList.add(0, value);
    if (mainList.size() > 10) {
      mainList.remove(mainList.size() -
          1);
    }
  }
  
  private void populateItems(String[] initial) {
    // Items supplied by the caller replace the history completely: they are added in order, with
    // no duplicate check and no cap.
    if (initial != null) {
      for (int i = 0; i < initial.length; i++) {
        combo.addItem(initial[i]);
      }
      return;
    }
    int itemCount = 0;
    // Records what has already been added, so a string that appears in both the key's list and the
    // general list shows up once.
    Set naughtyList = new HashSet();
    if (recentHistory != null) {
      List historyList = (List) recentHistory.
          get(historyKey);
      if (historyList != null) {
        // Entries for this key come first and general entries fill the slots left, ten in all;
        // seven key entries, for example, leave room for three new general ones.
        for (int i = 0; ( (i < historyList.size()) &&
             (itemCount < 10)); i++) {
          String anItem = (String) historyList.get(i);
          if (!naughtyList.contains(anItem)) {
            combo.addItem(anItem);
            naughtyList.add(anItem);
            itemCount++;
          }
        }
      }
      List mainList = (List) recentHistory.get(encodedStrings[1]);
      if (mainList != null) {
        for (int i = 0; ( (i < mainList.size()) &&
             (itemCount < 10)); i++) {
          String anItem = (String) mainList.get(i);
          if (!naughtyList.contains(anItem)) {
            combo.addItem(anItem);
            naughtyList.add(anItem);
            itemCount++;
          }
        }
      }
    }
    // Two fixed table entries are appended as defaults, index 2 and then index 0, each only while
    // there is room and only if the history did not already supply it.
    if ( (itemCount < 10) &&
        !naughtyList.contains(encodedStrings[2])) {
      combo.addItem(encodedStrings[2]);
      itemCount++;
    }
    if ( (itemCount < 10) &&
        !naughtyList.contains(encodedStrings[0])) {
      combo.addItem(encodedStrings[0]);
      itemCount++;
    }
  }
private static char[] decodeChars(String s)
  {
    char[] inChars = s.toCharArray();
    if(inChars.length == 1)
      inChars[0] ^= '\003';
    return inChars;
  }
  
  private static String decodeString(char[] inChars)
  {
      char[] key = {35, 118, 94, 101, 3};
      char[] outChars = inChars;
      for(int i = 0; i < outChars.length; i++)
        outChars[i] = (char)(outChars[i] ^ key[i % key.length]);
      return new String(outChars).intern();
    
  }
private static String encodedStrings[] = {
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
    decodeString(decodeChars(""))
  };
  
  
  /**
   * Created during instance initialization, before the constructor body, so the button panel can
   * be given it.
   */
  private ActionListener listener = new RecentEntryDialogListener(this);
  
}
