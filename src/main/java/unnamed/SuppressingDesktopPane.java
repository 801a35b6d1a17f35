/*
 * Desktop pane that hides and disables each component added through add(Component) whose runtime
 * class name equals one name set when the class loads. Other components are added as usual.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JDesktopPane;

class SuppressingDesktopPane extends JDesktopPane {
    final MainFrame frame;
    private static String className;

    SuppressingDesktopPane(MainFrame mainframe) {
        this.frame = mainframe;
    }

    @Override
    public Component add(Component component) {
        Component component1 = super.add(component);
        // The match is on the exact class name, so subclasses are not caught. Only this add
        // overload checks the name, and the other add forms skip the check.
        if (component.getClass().getName().equals(className)) {
            // The component is still added to the pane. It is only made invisible and disabled
            // after super.add returns.
            component.setVisible(false);
            component.setEnabled(false);
        }

        return component1;
    }

    /**
     * Only a one-character input has its char XOR-ed with a fixed constant.
     */
    private static char[] toXorChars(String a) {
        char ac[] = a.toCharArray();
        if (ac.length == 1)
            ac[0] ^= 27;
        return ac;
    }

    /**
     * XORs each char in place with one of five keys, chosen by index mod 5, and interns the
     * result.
     */
    private static String fromXorChars(char ac[]) {
        int i = ac.length;
        for (int j = 0; j < i; j++) {
            char ac1[] = ac;
            int k = j;
            ac1[k] ^= j % 5 == 0 ? 16 : j % 5 == 1 ? 126 : j % 5 == 2 ? 14 : j % 5 == 3 ? 60 : 27;
        }

        return (new String(ac)).intern();
    }

    static {
        className = fromXorChars(toXorChars(""));
    }
}
