/*
 * Change listener that writes the event source's editor value into a label. By default it uses the
 * value's toString. In tenths mode it treats the value as an Integer and shows it divided by ten
 * with one decimal digit.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderLabelUpdater
implements ChangeListener {
	private JLabel label;
	private boolean tenths;

	public SliderLabelUpdater(JLabel label) {
		this(label, false);
	}

	public SliderLabelUpdater(JLabel label, boolean tenths) {
		this.label = label;
		this.tenths = tenths;
	}

	public void stateChanged(ChangeEvent event) {
		String text;
		if (!tenths) {
			text = ((EditableHolder)event.getSource()).getEditorValue().toString();
		} else {
			// The source must be an EditableHolder whose editor value is an Integer.
			int value = ((Integer)((EditableHolder)event.getSource()).getEditorValue()).intValue();
			int fraction = value % 10;
			int whole = value / 10;

			text = "";
			// Example: 57 gives whole 5 and fraction 7, so "5.7". For 7 the whole part is 0 and is
			// left out, giving ".7".
			if (whole > 0) {
				text = text + String.valueOf(whole);
			}
			text = text + ".";
			text = text + String.valueOf(fraction);
		}
		label.setText(text);
	}
}
