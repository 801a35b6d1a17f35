/*
 * A toggle button that takes StringListView's shared border and reports a zero preferred size
 * while hidden, so layouts give it no room.
 */
package solsavo.viewer.text;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

class CollapsibleToggleButton extends JToggleButton {

	public CollapsibleToggleButton(Icon icon) {
		super(icon);
		return;
	}

	@Override
	public Border getBorder() {
		return StringListView.getSharedBorder();
	}

	@Override
	public Dimension getPreferredSize() {
		if (this.isVisible()) {
			return super.getPreferredSize();
		}
		return new Dimension(0, 0);
	}

}
