/*
 * A square toggle button that shows one of two ToggleModel icons. Its height follows a size-source
 * component and its width is set equal to that height, or to zero when hidden. Before each paint
 * both icons are resized to the area inside fixed 2-pixel insets, and any attempt to set a border
 * is replaced with null. The icons are stored both in these fields and in the button, so
 * paintComponent can resize them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToggleButton;
import javax.swing.border.Border;

public class ToggleItem extends JToggleButton
{
	private ToggleModel selectedIcon;
	private ToggleModel normalIcon;
	private Component sizeSource;

	public ToggleItem(ToggleModel selectedIcon2, ToggleModel normalIcon2, Component sizeSource)
	{
		this.selectedIcon = selectedIcon2;
		this.normalIcon = normalIcon2;
		// The icon setters run before sizeSource is assigned, so sizing falls back to the defaults
		// until a source is set.
		this.assignNormalIcon(normalIcon2);
		this.assignSelectedIcon(selectedIcon2);
		this.setRolloverEnabled(false);
		this.sizeSource = sizeSource;
	}

	public Dimension getPreferredSize()
	{
		if (this.sizeSource == null) {
			// Without a source, the preferred size is 10x10 and the minimum is 5x5.
			return new Dimension(10, 10);
		}
		// Example: a source preferring 120x24 gives 24x24 when visible and 0x24 when hidden.
		Dimension preferred = this.sizeSource.getPreferredSize();
		if (!this.isVisible()) {
			preferred.width = 0;
		} else {
			preferred.width = preferred.height;
		}
		return preferred;
	}

	public Dimension getMaximumSize()
	{
		return this.getPreferredSize();
	}

	public Dimension getMinimumSize()
	{
		if (this.sizeSource == null) {
			return new Dimension(5, 5);
		}
		Dimension minimum = this.sizeSource.getMinimumSize();
		// Unlike the preferred size, the minimum width is not zeroed when the button is hidden.
		minimum.width = minimum.height;
		return minimum;
	}

	public Insets getMargin()
	{
		return new Insets(0, 0, 0, 0);
	}

	public Insets getInsets()
	{
		return new Insets(2, 2, 2, 2);
	}

	public void setBorder(Border border2)
	{
		// Ignores the argument and always sets null, so spacing comes only from getInsets.
		super.setBorder(null);
	}

	public void paintComponent(Graphics g)
	{
		Insets insets = this.getInsets();
		// Both icons are resized because either may be painted, depending on the selection.
		// Example: a 30x20 button sizes them to 26x16.
		this.selectedIcon.resize(
				this.getWidth() - insets.left - insets.right,
				this.getHeight() - insets.top - insets.bottom);
		this.normalIcon.resize(
				this.getWidth() - insets.left - insets.right,
				this.getHeight() - insets.top - insets.bottom);
		super.paintComponent(g);
	}

	public void setSizeSource(Component sizeSource2)
	{
		this.sizeSource = sizeSource2;
		// Revalidates so the layout picks up the preferred size derived from the new source.
		this.revalidate();
	}

	public void assignSelectedIcon(ToggleModel selectedIcon2)
	{
		this.selectedIcon = selectedIcon2;
		super.setSelectedIcon(selectedIcon2);
	}

	public void assignNormalIcon(ToggleModel normalIcon2)
	{
		this.normalIcon = normalIcon2;
		super.setIcon(normalIcon2);
	}
}
