/*
 * A JList that scrolls a selected index into view when it is selected through setSelectedIndex. It
 * shows a row's rendered text as a tooltip only when that text is cut off by the visible area. To
 * decide, it renders the row, estimates the text box from the label's preferred width minus icon
 * and padding, and tests whether getVisibleRect contains it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

public class TruncatedTooltipList extends JList {
	public TruncatedTooltipList() {
	}
	public TruncatedTooltipList(ListModel dataModel) {
		super(dataModel);
	}
	public void setSelectedIndex(int index) {
		super.setSelectedIndex(index);
		ensureIndexIsVisible(index);
	}
	public String getToolTipText(MouseEvent e) {
		int index = locationToIndex(e.getPoint());
		// locationToIndex returns the nearest row even for points below the last row, so the y
		// test rejects points outside that row's bounds.
		if (index < 0) {
			return null;
		} else {
			int y = e.getPoint().y;
			Rectangle r = getCellBounds(index, index);
			if (y < r.y || y > r.y + r.height) {
				return null;
			}
			ListModel model = getModel();
			Object element = model.getElementAt(index);
			Component c = getCellRenderer().getListCellRendererComponent(this, element, index, false, false);
			// Assumes the renderer returns a JLabel; any other component type throws
			// ClassCastException.
			JLabel label = (JLabel)c;
			Font font = label.getFont();
			FontMetrics metrics = label.getFontMetrics(font);
			int avgWidth = metrics.charWidth('i');
			// The padding is a quarter of the width of 'i'; a 4-pixel 'i' gives 1, plus the icon
			// width and gap when an icon is present.
			int labelPad = avgWidth / 4;
			Icon icon = label.getIcon();
			if (icon != null) {
				labelPad += icon.getIconWidth() + label.getIconTextGap();
			}

			Rectangle itemRect = r;
			r = getVisibleRect();

			// Uses the label's preferred width in place of the cell width, so the box covers the
			// full text even when the cell is narrower.
			itemRect.width = label.getPreferredSize().width;
			itemRect.x += labelPad;
			itemRect.width -= labelPad;
			itemRect.width -= avgWidth / 4;
			// Trims twice one sixth of the line height, using integer math; a 17-pixel line gives
			// 17/6 = 2, so the height shrinks by 4.
			itemRect.height -= metrics.getHeight() / 6 * 2;
			// The tooltip is returned only when some text width remains and that box is not fully
			// inside the visible rectangle.
			if (itemRect.width > 0 && !r.contains(itemRect)) {
				return label.getText();
			}
		}
		return null;
	}
}
