/*
 * Shows a dialog in which the user picks a Charset from a combo box, and returns that choice. The
 * combo box is filled from CharsetUtil, and a CharsetToggleListener ties it to the check box. A
 * CharsetDialogListener on the button panel writes the answer into a shared one-element array,
 * which chooseCharset reads once setVisible returns.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.nio.charset.Charset;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import solsavo.tool.SolsaVoDialog;

public class CharsetChooser {
   private static String[] texts = new String[]{CharsetChooser.xorDecode(CharsetChooser.xorChars("")), CharsetChooser.xorDecode(CharsetChooser.xorChars("")), CharsetChooser.xorDecode(CharsetChooser.xorChars("")), CharsetChooser.xorDecode(CharsetChooser.xorChars("")), CharsetChooser.xorDecode(CharsetChooser.xorChars("")), CharsetChooser.xorDecode(CharsetChooser.xorChars(""))};

   public static Charset chooseCharset(String message, Component parent) {
      JDialog dialog = SolsaVoDialog.createDialog(parent, true);
      dialog.setTitle(texts[5]);
      GBLPanel panel = new GBLPanel();
      dialog.setContentPane(panel);
      panel.add(new TextSelections(message + texts[4]), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.REALLY_HOG_BOTH);
      JCheckBox checkBox = panel.addCheckBox(texts[0], GBLPanel.HOG_BOTH, false);
      panel.addLabel(texts[3], GBLPanel.HOG_HEIGHT);
      JComboBox comboBox = new CharsetComboBox();
      panel.add(comboBox, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_LEFT | GBLPanel.ANCHOR_WEST);
      for(CharsetChoice choice : (List<CharsetChoice>)CharsetUtil.getAllCharsets()) {
         comboBox.addItem(choice);
      }

      checkBox.addActionListener(new CharsetToggleListener(comboBox, checkBox));
      // One-element array so the listener object can store the chosen Charset; if it stores
      // nothing, chooseCharset returns null.
      Charset[] result = new Charset[1];
      CharsetDialogListener listener = new CharsetDialogListener(checkBox, result, comboBox, dialog);
      panel.addButtonPanel(texts[2], texts[1], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, listener);
      dialog.pack();
      dialog.setLocationRelativeTo(parent);
      // The result is read right after this call, so it holds only what the listener stored before
      // setVisible returned.
      dialog.setVisible(true);
      return result[0];
   }


   private static char[] xorChars(String source) {
      char[] chars = source.toCharArray();
      // A one-character input is XORed with a fixed key; input of any other length passes through
      // unchanged.
      return chars.length == 1 ? new char[]{(char)(chars[0] ^ '|')} : chars;
   }

   private static String xorDecode(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key = 0;
         // The key is picked by index modulo 5, e.g. index 7 gives 7 % 5 = 2 and key 31; the
         // decoded string is interned.
         switch(i % 5) {
         case 0:
            key = 49;
            break;
         case 1:
            key = 124;
            break;
         case 2:
            key = 31;
            break;
         case 3:
            key = 22;
            break;
         default:
            key = 124;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
