/*
 * Reacts to ScaleButton presses by changing the scale control panel's value, passing getValue() to
 * the panel's target, and then showing the value in the label. The button's number chooses the
 * operation: divide, multiply or set directly. After every press the label text is rebuilt from
 * unitPrefix and ExpFmt.format with argument 6.
 */
package layoutui;

import flgl.util.ExpFmt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleFieldListener
  implements ActionListener
{
  final ScaleControlPanel panel;
  /**
   * Text placed before the formatted value in the label.
   */
  private static String unitPrefix = decodeString(toXorChars(""));

  ScaleFieldListener(ScaleControlPanel owner)
  {
    this.panel = owner;
  }

  public void actionPerformed(ActionEvent event) {
    // Events from any other source are ignored.
    if (!(event.getSource() instanceof ScaleButton)) return;
    ScaleButton button = (ScaleButton)event.getSource();
    double factor = button.value;
    // negative values divide, values below 1000 multiply, larger ones set (value - 1000)
    if (factor < 0.0D) {
      // For example, a button value of -2 halves the value.
      this.panel.value /= -factor;
      this.panel.target.setScale(this.panel.getValue(), this.panel);
    } else if (factor < 1000.0D) {
      // For example, 10 multiplies by ten, and 0 also lands here, setting the value to 0.
      this.panel.value *= factor;
      this.panel.target.setScale(this.panel.getValue(), this.panel);
    } else {
      // For example, 1001 sets the value to 1.
      this.panel.value = (factor - 1000.0D);
      this.panel.target.setScale(this.panel.getValue(), this.panel);
    }
    this.panel.label.setText(unitPrefix + ExpFmt.format(this.panel.value, 6));
  }

  // First step of decoding an obfuscated string literal.
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1) chars[0] ^= 19;
    return chars; }

  // Second step: XOR with a repeating five-value key.
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++)
      switch (i % 5)
      {
      case 0:
        chars[i] = (char)(chars[i] ^ 0x5D);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 0xC);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 0x35);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 0x2C);
        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x13);
      }
    return new String(chars).intern(); }

}
