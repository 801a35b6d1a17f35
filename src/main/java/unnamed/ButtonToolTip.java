/*
 * Tool button whose tooltip depends on whether the shared view model currently shows locals. It
 * chooses between two texts that the static initializer builds once, when the class loads.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class ButtonToolTip extends ToolButton {
    final ViewModel viewModel;
    /**
     * Both tooltip texts are assigned in the static block, before any instance exists, and never
     * change afterwards.
     */
    private static final String TIP_LOCALS_HIDDEN;
    private static final String TIP_LOCALS_SHOWN;

    ButtonToolTip(final ViewModel viewModel,
                  String text, String label, final Icon icon, int flags) {
        super(text, label, icon, flags);
        this.viewModel = viewModel;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // The mouse position is ignored. The flag is read on each request, so toggling
        // viewModel.showLocals changes the next tooltip without any reset.
        if (this.viewModel.showLocals) {
            return ButtonToolTip.TIP_LOCALS_SHOWN;
        }
        else {
            return ButtonToolTip.TIP_LOCALS_HIDDEN;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Only a one-character input has its char XOR-ed with a fixed constant. Longer inputs come
     * back unchanged as a fresh array, since toCharArray copies the string.
     */
    private static char[] toXorChars(String a) {
        final char ac[] = a.toCharArray();
        if (ac.length == 1)
            ac[0] ^= '%';
        return ac;
    }

    /**
     * XORs each char in place with one of five keys, chosen by its index mod 5, then interns the
     * result so equal texts share one String instance.
     */
    private static String decodeString(final char ac[]) {
        final int i = ac.length;
        for (int j = 0; j < i; j++) {
            final char ac2[] = ac;
            final int k = j;
            ac2[k] ^= j % 5 == 0 ? 107 : j % 5 == 1 ? 117 : j % 5 == 2 ? 48 : j % 5 == 3 ? 69 : 37;
        }

        return new String(ac).intern();
    }

    static {
        TIP_LOCALS_HIDDEN = ButtonToolTip.decodeString(ButtonToolTip.toXorChars(""));
        TIP_LOCALS_SHOWN = ButtonToolTip.decodeString(ButtonToolTip.toXorChars(""));
    }
}
