package layoutui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class PrintPreviewActionListener
  implements ActionListener
{
  final PrintPreviewPanel panel;
  private static String[] commands = { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

  PrintPreviewActionListener(PrintPreviewPanel owner)
  {
    this.panel = owner;
  }

  public void actionPerformed(ActionEvent event) {
    String command;
    if ((event.getSource() instanceof JComboBox))
      command = (String)((JComboBox)event.getSource()).getSelectedItem();
    else {
      command = event.getActionCommand();
    }
    if (command.equals(commands[8])) {
      this.panel.previewColumns = (this.panel.previewRows = 1);
      this.panel.updatePreview(true);
    } else if (command.equals(commands[5])) {
      if (this.panel.firstPage + 2 > this.panel.horizontalPages * this.panel.verticalPages) {
        this.panel.firstPage = (this.panel.horizontalPages * this.panel.verticalPages - 2);
      }
      this.panel.previewColumns = 2; this.panel.previewRows = 1;
      this.panel.updatePreview(true);
    } else if ((command.equals(commands[0])) || (command.equals(commands[4]))) {
      this.panel.firstPage = 0;
      this.panel.previewColumns = this.panel.horizontalPages;
      this.panel.previewRows = this.panel.verticalPages;
      if (this.panel.previewColumns > 12) this.panel.previewColumns = 12;
      if (this.panel.previewRows > 12) this.panel.previewRows = 12;
      this.panel.updatePreview(true);
    } else if (command.equals(commands[7])) {
      PrintPreviewPanel nextTarget = this.panel; nextTarget.firstPage += 1;
      this.panel.updatePreview(false);
    } else if (command.equals(commands[3])) {
      PrintPreviewPanel previousTarget = this.panel; previousTarget.firstPage -= 1;
      this.panel.updatePreview(false);
    } else if (command.equals(commands[10])) {
      this.panel.zoomMode = 0;
      this.panel.updatePreview(true);
    } else if (command.equals(commands[11])) {
      this.panel.zoomMode = 1;
      this.panel.updatePreview(true);
    } else if (command.equals(commands[9])) {
      this.panel.zoomMode = 2;
      this.panel.updatePreview(true);
    } else if (command.equals(commands[2])) {
      this.panel.zoomMode = 3;
      this.panel.updatePreview(true);
    } else if (command.equals(commands[1])) {
      this.panel.confirmed = true;
      this.panel.close();
    } else if (command.equals(commands[6])) {
      this.panel.close();
    }
  }

  // First step of decoding an obfuscated string literal.
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length < 2) chars[0] ^= 49;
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
