/*
 * Handles the preview panel's buttons and combo boxes. Each event is reduced to a command string
 * and matched against a fixed table to change which pages are shown, how cells are sized, or to
 * close the panel. Layout and sizing changes call updateView(true), while stepping one page calls
 * updateView(false). A command matching no entry changes nothing.
 */
package layoutui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class PrintPreviewActionListener
  implements ActionListener
{
  final PrintPreviewPanel panel;
  /**
   * actionPerformed chooses a branch by the index the command equals, testing indexes in the order
   * of its if chain.
   */
  private static String[] commands = { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

  PrintPreviewActionListener(PrintPreviewPanel owner)
  {
    this.panel = owner;
  }

  public void actionPerformed(ActionEvent event) {
    String command;
    // For a combo box the selected item is the command; for other sources it is the action
    // command.
    if ((event.getSource() instanceof JComboBox))
      command = (String)((JComboBox)event.getSource()).getSelectedItem();
    else {
      command = event.getActionCommand();
    }
    if (command.equals(commands[8])) {
      // Shows a one by one grid at the current offset.
      this.panel.shownHorizontal = (this.panel.shownVertical = 1);
      this.panel.updateView(true);
    } else if (command.equals(commands[5])) {
      // Shows two pages side by side, pulling the offset back so both cells hold pages. With 5
      // pages and offset 4, the offset becomes 3.
      if (this.panel.pageOffset + 2 > this.panel.totalHorizontal * this.panel.totalVertical) {
        this.panel.pageOffset = (this.panel.totalHorizontal * this.panel.totalVertical - 2);
      }
      this.panel.shownHorizontal = 2; this.panel.shownVertical = 1;
      this.panel.updateView(true);
    } else if ((command.equals(commands[0])) || (command.equals(commands[4]))) {
      // Shows all pages from the first one, with the grid capped at 12 by 12.
      this.panel.pageOffset = 0;
      this.panel.shownHorizontal = this.panel.totalHorizontal;
      this.panel.shownVertical = this.panel.totalVertical;
      if (this.panel.shownHorizontal > 12) this.panel.shownHorizontal = 12;
      if (this.panel.shownVertical > 12) this.panel.shownVertical = 12;
      this.panel.updateView(true);
    } else if (command.equals(commands[7])) {
      // Moves the first shown page by one.
      PrintPreviewPanel nextTarget = this.panel; nextTarget.pageOffset += 1;
      this.panel.updateView(false);
    } else if (command.equals(commands[3])) {
      PrintPreviewPanel previousTarget = this.panel; previousTarget.pageOffset -= 1;
      this.panel.updateView(false);
    } else if (command.equals(commands[10])) {
      // These four branches set the cell sizing mode that PagePreviewPanel.drawPages reads.
      this.panel.resizeMode = PrintPreviewPanel.NONE_MODE;
      this.panel.updateView(true);
    } else if (command.equals(commands[11])) {
      this.panel.resizeMode = PrintPreviewPanel.SINGLE_MODE;
      this.panel.updateView(true);
    } else if (command.equals(commands[9])) {
      this.panel.resizeMode = PrintPreviewPanel.PAIR_MODE;
      this.panel.updateView(true);
    } else if (command.equals(commands[2])) {
      this.panel.resizeMode = PrintPreviewPanel.QUAD_MODE;
      this.panel.updateView(true);
    } else if (command.equals(commands[1])) {
      // Marks the panel as printed before closing. The other close branch leaves printed
      // unchanged.
      this.panel.printed = true;
      this.panel.close();
    } else if (command.equals(commands[6])) {
      this.panel.close();
    }
  }

  // First step of decoding an obfuscated string literal.
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1) chars[0] ^= 49;
    return chars; }

  // Second step: XOR with a repeating five-value key.
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++)
      switch (i % 5)
      {
      case 0:
        chars[i] = (char)(chars[i] ^ 0x60);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 0x53);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 0x9);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 0x29);
        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x31);
      }
    return new String(chars).intern(); }

}
