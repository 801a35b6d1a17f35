/*
 * A button holding a step offset that PageNavigationListener reads. It uses StringListView's
 * shared border and reports zero preferred size while hidden, so it takes no layout space.
 */
package solsavo.viewer.text;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

class StepButton extends JButton {
	int offset;

	public StepButton(Icon icon, int offset) {
		super(icon);
		this.offset = offset;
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
