package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindComboEnterListener extends KeyAdapter {
   final Command command;
   private static String[] keys = new String[]{decodeString(encodeChars("")), decodeString(encodeChars(""))};

   FindComboEnterListener(Command command) {
      this.command = command;
   }

   @Override
   public void keyPressed(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.VK_ENTER) {
         // Shift selects the alternate command.
         this.command.buttonListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (event.getModifiers() & InputEvent.SHIFT_MASK) != 0 ? keys[1] : keys[0]));
         event.consume();
      }

   }

   private static char[] encodeChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 33);
      }

      return chars;
   }

   // XORs each character with a key chosen by its position.
   private static String decodeString(char[] chars) {
      for(int remaining = chars.length; remaining > 0; --remaining) {
         int index = remaining - 1;
         char key;
         switch(index % 5) {
         case 0:
            key = 'A';
            break;
         case 1:
            key = ':';
            break;
         case 2:
            key = 'P';
            break;
         case 3:
            key = 's';
            break;
         default:
            key = '!';
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return (new String(chars)).intern();
   }
}
