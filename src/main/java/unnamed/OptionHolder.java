/*
 * Pairs an option index and label with the JCheckBox later assigned to it, all reached through
 * static accessors. The box stays null until setCheckBox runs.
 */
package unnamed;

import javax.swing.JCheckBox;

class OptionHolder {
  private int index;
  private String label;
  private JCheckBox checkBox;
  public OptionHolder(int idx, String lab)
  {
    index = idx;
    label = lab;
  }

  static String getLabel(OptionHolder holder) {
    return holder.label;
  }

  static int getIndex(OptionHolder holder) {
    return holder.index;
  }

  /**
   * Returns the stored box so the call can be used inline.
   */
  static JCheckBox setCheckBox(OptionHolder holder, JCheckBox box) {
    holder.checkBox = box;
    return box;
  }

  static JCheckBox getCheckBox(OptionHolder holder) {
    return holder.checkBox;
  }
}
