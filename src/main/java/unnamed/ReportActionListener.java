/*
 * Button listener for a crash report dialog. The action command is compared with two labels built
 * once in the static block. The first label sends the throwable and extra text through
 * CrashReporter with dialogParent, then disposes the dialog. The second only disposes the dialog,
 * and any other command does nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class ReportActionListener implements ActionListener {
  final Throwable throwable;
  final String moreInfo;
  final Component dialogParent;
	final JDialog dialog;
  private static String[] labels;

  ReportActionListener(Throwable throwable, String moreInfo, Component dialogParent, JDialog dialog) 
  {
		this.throwable = throwable;
		this.moreInfo = moreInfo;
		this.dialogParent = dialogParent;
		this.dialog = dialog;
	}

  public void actionPerformed(ActionEvent event)
  {
    String actionCommand = event.getActionCommand();
    // equals is called on the command itself, so a null action command throws
    // NullPointerException.
    if (actionCommand.equals(labels[0])) {
      CrashReporter.sendReport(this.throwable, this.moreInfo, this.dialogParent);
      this.dialog.dispose();
    } else if (actionCommand.equals(labels[1])) {
      this.dialog.dispose(); } 
  }
  /**
   * A one-character input gets an extra XOR with a fixed key; any other input is returned as is.
   */
  static private char[] decodeChars(String input) 
  {
    char[] result = input.toCharArray();
    if (result.length == 1)
      result[0] = (char)(result[0]^'/');
    return result;
  }
  /**
   * XORs each character in place with one of five keys chosen by index modulo 5 and returns the
   * interned string.
   */
  static private String decodeString(char[] input) 
  {
    int i = 0; for (char[] charArray = input; i < charArray.length; i++) switch (i % 5) { case 0:
      charArray[i] = ((char)(charArray[i] ^ 0x27));
      break; case 1:
      charArray[i] = ((char)(charArray[i] ^ '>'));
      break; case 2:
      charArray[i] = ((char)(charArray[i] ^ 0x12));
      break; case 3:
      charArray[i] = ((char)(charArray[i] ^ 'D'));
      break; default:
      charArray[i] = ((char)(charArray[i] ^ '/'));
    }
    return (new String(input)).intern();
  }

  static {
// Both labels must exist before any actionPerformed call. Index 0 selects the report-and-close
// branch and index 1 the close-only branch.
labels = new String[] { 
  decodeString(decodeChars("")), 
  decodeString(decodeChars("")) };
  }
}
