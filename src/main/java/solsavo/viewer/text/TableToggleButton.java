package solsavo.viewer.text;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

/**
 * A toggle button whose border always comes from StringTableView.getCellBorder.
 */
class TableToggleButton extends JToggleButton {

	public TableToggleButton(Icon icon) {
		super(icon);
		return;
	}

	@Override
	public Border getBorder() {
		return StringTableView.getCellBorder();
	}

}
