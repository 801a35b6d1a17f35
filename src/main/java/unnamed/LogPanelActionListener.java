package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogPanelActionListener implements ActionListener {

   final LogPanel owner;

   LogPanelActionListener(LogPanel logPanel) {

      this.owner = logPanel;
   }


    public void actionPerformed(ActionEvent e) {

      String a = e.getActionCommand();

      if (a.equals(actionCommands[1])) {
         owner.reset();
      }
      else if (a.equals(actionCommands[9])) {
         owner.view.find(false, true);
      }
      else if (a.equals(actionCommands[2])) {
         owner.view.find(false, false);
      }
      else if (a.equals(actionCommands[4])) {
         owner.view.copy();
      }
      else if (a.equals(actionCommands[7])) {
         owner.view.setLineNumbers(false);
      }
      else if (a.equals(actionCommands[8])) {
         owner.view.setLineNumbers(true);
      }
      else if (a.equals(actionCommands[5])) {
         owner.clear();
      }
      else if (a.equals(actionCommands[6]) && owner.enabled) {
         ConnectionManager.getPrimarySession().stopProcessWithOutput(false);
      }
      else if (a.equals(actionCommands[3])) {
         MainFrame.getInstance().showSaveDialog();
      }
      else if (a.equals(actionCommands[0])) {
         owner.refresh();
      }
      else {
         MainFrame.getInstance().handleAction(e);
      }
   }


   private static String[] actionCommands = {
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
   };

   private static char[] toXorChars(String xorString) {
      char[] chars = xorString.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= (char) 0x62;
      }

      return chars;
   }

   private static String xorDecode(char[] cipher) {

      for (int k=0, len=cipher.length; len > k; k++) {
         cipher[k] ^= (char) keys[k%5];
      }

      return new String(cipher).intern();
   }

   private static final int[] keys = {79, 117, 111, 94, 98};
}
