/*
 * Asks for a name in a dialog prefilled with a location and returns the accepted text or null.
 * showInputDialog builds the dialog and waits in setVisible. A ResultCaptureListener is given a
 * one-slot result array, the dialog, the TreeSource and the text field. handleAction holds the
 * accept and cancel logic: it checks the text against the TreeSource, shows an error and keeps the
 * dialog open on any failure, and otherwise disposes the dialog and returns the text.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

public final class ValueEditor {

    private ValueEditor() {}

    private static String[] strings = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

  /**
   * Returns whatever the listener has stored in result[0] when setVisible returns, or null if
   * nothing was stored.
   */
  public static String showInputDialog(Component w, String location, TreeSource source) {
        Window window = SwingUtil.getVisibleOwnerWindow(w);
        SolsaVoDialog dialog = SolsaVoDialog.createDialog(window, true);
        dialog.setDefaultCloseOperation(SolsaVoDialog.DISPOSE_ON_CLOSE);
        dialog.setTitle(strings[4]);
        Container cp = dialog.getContentPane();

        GBLPanel panel = new GBLPanel();
        // A label above the text field, each filling a row of its own.
        panel.addLabel(strings[6], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);
        JTextField textField = new EditorTextField();
        panel.add(textField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
        cp.add(panel);

        String[] result = new String[1];
        ActionListener listener = new ResultCaptureListener(result, dialog, source, textField);

        // Labels and action commands for the buttons come from the strings table. strings[3] is
        // also the command that handleAction accepts.
        panel.addButtonPanel(strings[5], strings[3], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, listener);
        panel.finish();

        textField.setText(location);
        dialog.pack();
        // The dialog is centered on w itself, not on its owner window.
        dialog.setLocationRelativeTo(w);
        dialog.setVisible(true);
        return result[0];
    }

  /**
   * For the accept command, an empty value is rejected, as is a value for which normalizeName
   * returns a message or isValidName returns true. Each rejection shows an error and leaves the
   * dialog open. For the cancel command, the dialog is disposed and null is returned.
   */
  static String handleAction(ActionEvent evt, JDialog dialog, TreeSource source,
                                     JTextField textField) {
        String cmd = evt.getActionCommand();

        if (cmd.equals(strings[3])) {

            String value = textField.getText();

            if (value.length() == 0) {
                PromptDialog.showError(dialog, strings[0]);
                return null;
            }
            // normalizeName is used only as a check. A non-null return is the error text, and
            // value itself is left unchanged.
            String msg = source.normalizeName(value);
            if (msg != null) {
                PromptDialog.showError(dialog, msg);
                return null;
            }
            // A true result is treated as a failure here.
            if (source.isValidName(value)) {
                PromptDialog.showError(dialog, strings[2]);
                return null;
            }

            // The dialog is disposed only after every check passes, so the user can correct the
            // text after any error.
            dialog.dispose();

            return value;

        } else if (cmd.equals(strings[1])) {
            dialog.dispose();
            return null;
        }
        // Any other command returns null and leaves the dialog open.
        return null;
    }

  private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x18;
        }
        return chars;
    }

  /**
   * XORs each character in place with one of five keys chosen by index modulo 5, and returns the
   * interned result.
   */
  private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x7b; break;
                case 1: key = 0x12; break;
                case 2: key = 0x04; break;
                case 3: key = 0x73; break;
                default: key = 0x18; break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }
}
