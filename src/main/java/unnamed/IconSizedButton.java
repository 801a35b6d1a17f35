/*
 * Square, borderless button whose height follows another component's size and whose toggle-model
 * icon is resized before each paint to fill the area inside fixed 2-pixel insets.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.border.Border;

public class IconSizedButton extends JButton {
	private ToggleModel icon;
	private Component sizeSource;

	public IconSizedButton(final ToggleModel buttonIcon, final Component source) {
		icon = buttonIcon;
		setIcon(icon);
		setRolloverEnabled(false);
		sizeSource = source;
	}

	/**
	 * Width is 0 while hidden so the button takes no room; otherwise it equals the source height,
	 * making the button square.
	 */
	public Dimension getPreferredSize() {
		Dimension dimension = sizeSource.getPreferredSize();
		if (!isVisible())
			dimension.width = 0;
		else
			dimension.width = dimension.height;
		return dimension;
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * Unlike the preferred size, the minimum stays square even when the button is hidden.
	 */
	public Dimension getMinimumSize() {
		Dimension dimension = sizeSource.getMinimumSize();
		dimension.width = dimension.height;
		return dimension;
	}

	public Insets getMargin() {
		return new Insets(0, 0, 0, 0);
	}

	public Insets getInsets() {
		return new Insets(2, 2, 2, 2);
	}

	/**
	 * Every border passed in is replaced by none, so only the fixed insets frame the icon.
	 */
	public void setBorder(Border border) {
		super.setBorder(null);
	}

	public void paintComponent(Graphics g) {
		Insets i = getInsets();
		// A 24x24 button resizes its icon to 20x20 before the normal painting draws it.
		icon.resize(getWidth() - i.left - i.right, getHeight() - i.top - i.bottom);
		super.paintComponent(g);
	}
}
