/*
 * Tabbed pane for one channel's settings in the options dialog. It builds a ChannelEditor and
 * stores it in the dialog's channelEditors slot for that channel before showing it as the first
 * tab. Further tabs come from the dialog's create methods, added in order: the keyboard panel, a
 * secondary panel for whitespace-like channels only, and a primary panel only when the store is
 * editable.
 */
package unnamed;

import javax.swing.JTabbedPane;

public class ChannelPanel extends JTabbedPane {

   final OptionsDialog dialog;

   public ChannelPanel(OptionsDialog dialog, int channel) {

      super();

      this.dialog = dialog;

      // The editor is written into the dialog's shared array, so channel must be a valid index
      // there; the dialog reaches this editor through that slot.
      dialog.channelEditors[channel] = new ChannelEditor(dialog, channel);

      this.addTab(tabLabels[1], dialog.channelEditors[channel]);

      // Same keyboard panel either way; only the tab label depends on test mode.
      this.addTab(dialog.store.isTestMode() ? tabLabels[4] : tabLabels[2], dialog.createKeyboardPanel(channel));

      if (TokenKinds.isWhitespaceLike(channel)) {
         this.addTab(tabLabels[3], dialog.createSecondaryPanel(channel));
      }

      if (dialog.store.isEditable()) {
         // Added last, so its tab index is 2 or 3 depending on whether the secondary tab exists.
         this.addTab(tabLabels[0], dialog.createPrimaryPanel(channel));
      }
   }

   private static String[] tabLabels = {
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
   };

   private static char[] toXorChars(String xorString) {
      char[] chars = xorString.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= (char) 0x15;
      }

      return chars;
   }

   private static String xorDecode(char[] cipher) {

      for (int k=0, len=cipher.length; len > k; k++) {
         // Each char is XORed with keys cycling through its five entries, so char 5 reuses
         // keys[0].
         cipher[k] ^= (char) keys[k%5];
      }

      return new String(cipher).intern();
   }

   private static final int[] keys = {39, 96, 120, 112, 21};
}
