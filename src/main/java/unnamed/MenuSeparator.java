/*
 * Builds a menu that starts hidden and disabled, with an optional mnemonic.
 */
package unnamed;

import javax.swing.JMenu;

public class MenuSeparator extends JMenu {
    public MenuSeparator(String title) {
        super(title);
        setVisible(false);
        setEnabled(false);
    }

    public MenuSeparator(String title, char mnemonic) {
        super(title);
        setMnemonic(mnemonic);
        setVisible(false);
        setEnabled(false);
    }
}
