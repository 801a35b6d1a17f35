/*
 * A radio-button menu item whose full constructor sets the mnemonic, tooltip, accelerator and
 * action command only when each is given.
 */
package unnamed;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class RadioMenuItem extends JRadioButtonMenuItem
{
	public RadioMenuItem(String label, boolean selected)
	{
		// Passes '\0', null, 0 and null, which the full constructor treats as absent.
		this(label, '\0', null, selected, 0, 0, null);
	}

	public RadioMenuItem(String label, char mnemonic, 
			String tip, boolean selected,
			int acceleratorKey, int acceleratorModifiers,
			String cmd)
	{
		super(label, selected);
		if (mnemonic != '\0') {
			this.setMnemonic(mnemonic);
		}
		if (tip != null) {
			this.setToolTipText(tip);
		}
		// A key code of 0 or less skips the accelerator, and the modifiers are then ignored.
		if (acceleratorKey > 0) {
			this.setAccelerator(KeyStroke.getKeyStroke(
					acceleratorKey, 
					acceleratorModifiers));
		}
		if (cmd != null) {
			this.setActionCommand(cmd);
		}
	}
}
