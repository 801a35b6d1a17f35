/*
 * An action listener shared with a confirmation dialog. Any action hides the dialog, but only the
 * delete command sets the flag in the caller's one-element boolean array. The caller can then read
 * doDelete[0] once the dialog closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DeleteConfirmListener implements ActionListener {
  /**
   * A one-element array that serves as a writable result the caller keeps a reference to.
   */
  final boolean[] doDelete;
  final JDialog dialog;
  private static String deleteCommand = decodeString(decodeChars(""));

  DeleteConfirmListener(boolean[] doDelete, JDialog dialog) {
    this.doDelete = doDelete;
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent ev) {
    String command = ev.getActionCommand();
    // Any other command leaves the flag as it was, so the caller's initial value stands.
    if (command.equals(deleteCommand)) {
      doDelete[0] = true;
    }
    dialog.setVisible(false);
  }

  private static char[] decodeChars(String s) {
    char c[] = s.toCharArray();
    if (c.length == 1) {
      c[0] ^= 0x6a;
    }
    return c;
  }

  /**
   * XORs each char in place with one of five keys chosen by index mod 5, then interns the result.
   */
  private static String decodeString(char c[]) {
    for (int i = 0, len = c.length; i < len; ++i) {
      switch (i % 5) {
      case 0:
        c[i] ^= 0x68;
        break;

      case 1:
        c[i] ^= 0x56;
        break;

      case 2:
        c[i] ^= 0x1f;
        break;

      case 3:
        c[i] ^= 0x76;
        break;

      default:
        c[i] ^= 0x6a;
        break;
      }
    }
    return (new String(c)).intern();
  }
}
