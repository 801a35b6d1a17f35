/*
 * Forwards every action event to ViewModel.handleAction with a fixed command, false, and the
 * ActionParams label. The event itself is not inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the fixed command on the owner when the action fires.
 */

class ConfirmListener implements ActionListener {

    private static String command=decrypt(toChars(""));
    final ViewModel owner;
    final ActionParams controller;

    /**
     * Constructor.
     */
    ConfirmListener(ViewModel owner, ActionParams controller) {
        this.owner=owner;
        this.controller=controller;
    }

    public void actionPerformed(ActionEvent e) {
        // The label is read anew for each event, so a label changed after construction is the one
        // passed.
        owner.handleAction(command, false, controller.getLabel());
    }
    
    private static char[] toChars(String s) {char[] chars=s.toCharArray();if (chars.length== 1) {chars[0]=(char)((int)chars[0]^65);}return chars;}
    
    /**
     * XORs each character in place with a key picked by its position modulo 5, then interns the
     * result.
     */
    private static String decrypt(char[] chars) {
        for (int a=0,b=chars.length;a<b;a++) {
            switch (a%5) {
                case 0: chars[a]=(char)((int)chars[a]^110); break;
                case 1: chars[a]=(char)((int)chars[a]^74); break;
                case 2: chars[a]=(char)((int)chars[a]^85); break;
                case 3: chars[a]=(char)((int)chars[a]^91); break;
                default: chars[a]=(char)((int)chars[a]^65); break;
            }
        }
        return new String(chars).intern();
    }
}
