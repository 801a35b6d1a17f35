package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZipViewerActionListener implements ActionListener {

   final ZipViewerDialog owner;

   ZipViewerActionListener(ZipViewerDialog zipViewerDialog) {
      owner = zipViewerDialog;
   }


   public void actionPerformed(ActionEvent e) {

      String action = e.getActionCommand();

      if (action.equals(actionNames[1])) {
         owner.setVisible(false);
      }
      else if (action.startsWith(actionNames[0])) {
         owner.openFile();
      }
      else if (action.startsWith(actionNames[2])) {
         owner.openExtractChooser();
      }
      else {
         SortMode[] modes = SortMode.values();
         for (int s = 0; s < modes.length; s++) {
            if (action.equals(modes[s].toString())) {
               owner.setSortMode(modes[s]);
            }
         }
      }
   }

   private static String[] actionNames = {
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
   };

   private static char[] toXorChars(String xorString) {
      char[] chars = xorString.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= (char) 0x64;
      }

      return chars;
   }

   private static String xorDecode(char[] cipher) {

      for (int k=0, len=cipher.length; len > k; k++) {
         cipher[k] ^= (char) keys[k%5];
      }

      return new String(cipher).intern();
   }

   private static final int[] keys = {87, 14, 59, 63, 100};
}
