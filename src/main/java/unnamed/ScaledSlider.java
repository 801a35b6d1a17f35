/*
 * A JSlider whose minimum width is doubled when the doubled width still stays below the preferred
 * width. When the host is a submenu copy, its preferred size falls back to that minimum. Flags on
 * the SliderHost stop each method from re-entering itself through the other's size calls.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JSlider;

class ScaledSlider extends JSlider {
	final ViewModel viewModel;
	final SliderHost sliderHost;
	ScaledSlider(SliderHost host, int orientation, int min, int max, ViewModel model) {
		super(orientation, min, max);
		this.sliderHost = host;
		this.viewModel = model;
	}
	public Dimension getMinimumSize() {
		// While the dragging flag is set this is a nested call, so the plain minimum is returned.
		if (SliderHost.isDragging(this.sliderHost))
		{
			return super.getMinimumSize();
		}
		SliderHost.setDragging(this.sliderHost, true);
		Dimension size = super.getMinimumSize();
		Dimension normalSize = super.getPreferredSize();
		// Example: minimum 40 and preferred 100 gives 80 < 100, so the width becomes 80; with
		// preferred 70 it stays 40.
		if (size.width * 2 < normalSize.width) {
			size.width *= 2;
		}
		SliderHost.setDragging(this.sliderHost, false);
		return size;
	}
	public Dimension getPreferredSize() {
		if (SliderHost.isArmed(this.sliderHost)) {
			return super.getPreferredSize();
		} else {
			SliderHost.setArmed(this.sliderHost, true);
			if (SliderHost.isSubMenuCopy(this.sliderHost))
			{
				// This goes through the overridden getMinimumSize above, so the doubling rule
				// applies.
				Dimension s = getMinimumSize();
				SliderHost.setArmed(this.sliderHost, false);
				return s;
			} else {
				SliderHost.setArmed(this.sliderHost, false);
				return super.getPreferredSize();
			}
		}
	}
}
