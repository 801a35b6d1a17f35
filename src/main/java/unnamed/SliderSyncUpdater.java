/*
 * Keeps a slider and its label in step with the delay held by the host's view model.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JSlider;

class SliderSyncUpdater implements Refreshable
{
	final ViewModel viewModel;
	final JSlider slider;
	final JLabel sliderLabel;
	final SliderHost host;
	
	SliderSyncUpdater(final SliderHost host, final ViewModel viewModel, final JSlider slider, final JLabel sliderLabel)
	{
		this.host = host;
		this.viewModel = viewModel;
		this.slider = slider;
		this.sliderLabel = sliderLabel;
	}
	
	public void refresh()
	{
		// This reads host.viewModel, not the viewModel field, and the slider is written only when
		// its position differs from the one derived from the delay.
		final int currVal = host.viewModel.delayToSliderIndex(host.viewModel.delayMillis);
		
		if (slider.getValue() != currVal)
		{
			slider.setValue(currVal);
		}
		
		host.viewModel.updateDelayLabel(sliderLabel);
	}
}
