/*
 * Switches the managed window to a separate window or to an internal frame, depending on which of
 * two command strings the action carries.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionHandler implements ActionListener {
    
    private static String[] commands;

    final ManagedWindow managedWindow;

    MenuActionHandler(ManagedWindow managedWindow) {
        this.managedWindow = managedWindow;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (command.equals(MenuActionHandler.commands[0])) {
            managedWindow.convertToWindow();
        }
        else if (command.equals(MenuActionHandler.commands[1])) {
            managedWindow.convertToInternal();
        }
    }
    
        static{commands=new String[]{decryptString(xorChars("")),
            decryptString(xorChars(""))};}
        /**
         * Flips the single char of a one-character string with 0x59; other lengths come back
         * unchanged as a char array.
         */
        private static char[] xorChars(String s){char[] c=s.toCharArray();if(c.length== 1)c[0]^=0x59;return c;}
        /**
         * XORs each char in place with one of five keys chosen by index modulo 5, then returns the
         * interned string.
         */
        private static String decryptString(char[] c){for(int i=0,len=c.length;i<len;i++){switch(i%5){case 0:c[i]^=0x22;break;case 1:c[i]^=0x2b;break;case 2:c[i]^=0xf;break;case 3:c[i]^=0x22;break;default:c[i]^=0x59;}}return new String(c).intern();}
}
