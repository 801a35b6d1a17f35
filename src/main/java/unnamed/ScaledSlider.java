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
		if (SliderHost._access$1300(this.sliderHost))
		{
			return super.getMinimumSize();
		}
		SliderHost._access$1302(this.sliderHost, true);
		Dimension size = super.getMinimumSize();
		Dimension normalSize = super.getPreferredSize();
		if (size.width * 2 < normalSize.width) {
			size.width *= 2;
		}
		SliderHost._access$1302(this.sliderHost, false);
		return size;
	}
	public Dimension getPreferredSize() {
		if (SliderHost._access$1400(this.sliderHost)) {
			return super.getPreferredSize();
		} else {
			SliderHost._access$1402(this.sliderHost, true);
			if (SliderHost._access$1500(this.sliderHost))
			{
				Dimension s = getMinimumSize();
				SliderHost._access$1402(this.sliderHost, false);
				return s;
			} else {
				SliderHost._access$1402(this.sliderHost, false);
				return super.getPreferredSize();
			}
		}
	}
}
