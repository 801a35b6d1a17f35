/*
 * Turns a double click on the watched component into a call to ItemPanel.handleButton, passing a
 * fixed command string that is built once at class load.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Fires a command on double click.
 */

class ClickListener extends MouseAdapter {

    private static String doubleClickCommand=decrypt(toChars(""));
    final ItemPanel owner;

    /**
     * Constructor.
     */
    ClickListener(ItemPanel owner) {
        this.owner=owner;
    }

    public void mouseClicked(MouseEvent ev) {
        // The count must be exactly two, so a third rapid click reports 3 and is ignored, and one
        // double click fires the command once.
        if (ev.getClickCount()==2) {
            owner.handleButton(doubleClickCommand);
        }
    }
    
    private static char[] toChars(String s) {char[] chars=s.toCharArray();if (chars.length== 1) {chars[0]=(char)((int)chars[0]^2);}return chars;}
    
    /**
     * XORs each character in place with a key picked by its position modulo 5, then interns the
     * result.
     */
    private static String decrypt(char[] chars) {
        for (int a=0,b=chars.length;a<b;a++) {
            switch (a%5) {
                case 0: chars[a]=(char)((int)chars[a]^34); break;
                case 1: chars[a]=(char)((int)chars[a]^73); break;
                case 2: chars[a]=(char)((int)chars[a]^61); break;
                case 3: chars[a]=(char)((int)chars[a]^2); break;
                default: chars[a]=(char)((int)chars[a]^2); break;
            }
        }
        return new String(chars).intern();
    }
}
