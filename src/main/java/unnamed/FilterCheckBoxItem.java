package unnamed;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public class FilterCheckBoxItem extends JCheckBoxMenuItem implements
		IntSetting {
	private int level;

	private boolean hidden;

	public FilterCheckBoxItem(String itemLabel, boolean state) {
		this(65535, itemLabel, '\u0000', null, state, 0, 0, null);
	}

	public FilterCheckBoxItem(String itemLabel, char mnemonic, boolean state) {
		this(65535, itemLabel, mnemonic, null, state, 0, 0, null);
	}

	public FilterCheckBoxItem(int tag, String itemLabel, boolean state) {
		this(tag, itemLabel, '\u0000', null, state, 0, 0, null);
	}

	public FilterCheckBoxItem(int tag, String itemLabel, char mnemonic, String tipText, boolean state, int keyCode, int mask, String command) {
				super(itemLabel, state);
		this.level = tag;
		if (mnemonic != 0) setMnemonic(mnemonic);
		if (tipText != null) setToolTipText(tipText);
		if (keyCode > 0) setAccelerator(KeyStroke.getKeyStroke(
				keyCode, mask));
		if (command != null) setActionCommand(command);
	}

	public void setLevel(int tag) {
		this.level = tag;
	}

	public int getLevel() {
		return this.level;
	}

	// Hidden (and disabled) when none of this item's level bits are in the limit.
	public void setLimit(int limit) {
		this.hidden = (limit & this.level) == 0;
	}

	@Override
	public boolean isVisible() {
		return !hidden && super.isVisible();
	}

	@Override
	public boolean isEnabled() {
		return !hidden && super.isEnabled();
	}
}
