/*
 * A text field for an ExtendedFileChooser. When a tooltip is set at all, it shows the full field
 * text in its place, but only if the preferred size does not fit within the visible rectangle;
 * otherwise no tooltip is shown.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

class PathField extends JTextField {
    @Override
    public String getToolTipText(MouseEvent e) {
        String tip = super.getToolTipText(e);

        if (tip == null) {
            return null;
        }

        Rectangle vr = getVisibleRect();
        Dimension size = super.getPreferredSize();

        Rectangle pr2 = new Rectangle(new Point(0, 0), size);

        // A preferred width of zero never triggers the full-text tooltip.
        if (pr2.width > 0 && ! vr.contains(pr2)) {
            return getText();
        }

        return null;
    }
    final ExtendedFileChooser chooser;
    PathField(ExtendedFileChooser chooser) {
	super();
	this.chooser = chooser;
    }
}
