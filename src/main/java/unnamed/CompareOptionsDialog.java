/*
 * Builds a file chooser in compare mode that accepts several files or directories at once, and
 * adds option check boxes, a depth field and a pattern field to the chooser's panel. The
 * constructor lays out every control. Callers then read the choices through the check-box getters,
 * getDepth and getPattern, and call clearInputs to commit the text of both combo boxes. Every
 * label and message comes by index from the static strings table, which is filled when the class
 * loads and so before any constructor runs.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

/*
  File chooser for comparing files, with option check boxes,
  a depth field and a pattern field.
*/
public class CompareOptionsDialog
   extends OptionsFileChooser
{
  public CompareOptionsDialog(Component parent) {
    // The superclass is asked only for the charset choice and gets no flags; the three nulls are
    // passed through unchanged.
    super(ChooserMode.COMPARE, parent,
          null, null, null,
          EnumSet.of(ChooserOption.CHARSET_CHOICE),
          EnumSet.noneOf(ChooserFlag.class));

    // Both files and directories can be picked, several at once, so code reading the selection
    // must expect more than one entry of either kind.
    setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    setMultiSelectionEnabled(true);

    GBLPanel owner_gblp = getPanel();

    // Each check box takes its own row, anchored west. Only this first one starts selected, so
    // isDefaultChecked is true unless the user clears it.
    defaultCheck = new JCheckBox(strings[7], true);
    owner_gblp.add(defaultCheck, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    secondCheck = new JCheckBox(strings[10], false);
    owner_gblp.add(secondCheck, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    thirdCheck = new JCheckBox(strings[4], false);
    owner_gblp.add(thirdCheck, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    fourthCheck = new JCheckBox(strings[9], false);
    owner_gblp.add(fourthCheck, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    fifthCheck = new JCheckBox(strings[8], false);
    owner_gblp.add(fifthCheck, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

    owner_gblp.addLabel(strings[11], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    depthField = new HistoryComboBox(10, 10, false, new String[]{"", "", strings[3], strings[6]});
    // Because the field starts empty, getDepth reports an error and returns -1 until the user
    // types a number.
    depthField.setText("");
    owner_gblp.add(depthField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);

    owner_gblp.addLabel(strings[5], GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
    patternField = new HistoryComboBox(10, 10, false, new String[]{""});
    // An empty start means getPattern returns null until text is entered.
    patternField.setText("");
    owner_gblp.add(patternField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);


  }

  public boolean isDefaultChecked() {
    return defaultCheck.isSelected();
  }

  public boolean isThirdChecked() {
    return thirdCheck.isSelected();
  }

  public boolean isSecondChecked() {
    return secondCheck.isSelected();
  }

  public boolean isFourthChecked() {
    return fourthCheck.isSelected();
  }

  public boolean isFifthChecked() {
    return fifthCheck.isSelected();
  }

  /**
   * Parses the depth text as a decimal int and accepts 0 through 99 inclusive. For example, "150"
   * or "-1" parse but fail the range check, while "abc", " 5" or empty text throw
   * NumberFormatException. Each failure shows its own message, built from strings[2], the entered
   * text and a suffix, and returns -1. A caller must treat -1 as rejected input that the user has
   * already been told about.
   */
  public int getDepth() {
    String str = depthField.getText();
    try {
      int val = Integer.parseInt(str);
      if (val < 0 || val > 99) {
        PromptDialog.showError(this, strings[2] + str + strings[0]);
        return -1;
      }
      return val;
    }
    catch (NumberFormatException ex) {
      PromptDialog.showError(this, strings[2] + str + strings[1]);
      return -1;
    }
  }

  /**
   * Commits the depth box and then the pattern box. The check boxes are left as they are.
   */
  public void clearInputs() {
    depthField.commitText();
    patternField.commitText();
  }

  public String getPattern() {
    String val = patternField.getText();
    // An empty pattern is returned as null rather than "", so callers test for null to mean that
    // no pattern was given.
    if (val.length() == 0) {
      return null;
    }
    return val;
  }

  private JCheckBox defaultCheck;
  private JCheckBox secondCheck;
  private JCheckBox thirdCheck;
  private JCheckBox fourthCheck;
  private JCheckBox fifthCheck;
  private HistoryComboBox depthField;
  private HistoryComboBox patternField;

  /**
   * Copies the text into a new array. Only when it holds exactly one char is that char XORed with
   * 0x31, before decodeString applies its own cycle.
   */
  private static char[] toKeyChars(String plain) {
    char[] chars = plain.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x31;
    return chars;
  }

  /* Strings are stored XOR-encoded with a five character key. */
  private static String decodeString(char[] encoded) {
    // Works on the passed array itself, not on a copy. The key for each char is picked by index
    // mod 5, so index 7 uses the case 2 key. The result is interned.
    char[] decoded = encoded;
    for (int i = 0, len = decoded.length; i < len; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 45; break;
        case 1: key = 104; break;
        case 2: key = 1; break;
        case 3: key = 77; break;
        default: key = 49; break;
      }
      decoded[i] ^= key;
    }
    return new String(decoded).intern();
  }

  /**
   * Each of the twelve entries is read by position in the constructor or in getDepth, so the order
   * must be kept.
   */
  private static String[] strings = {
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars(""))
  };
}
