/*
 * Converts each slider value to a delay with ViewModel.sliderIndexToDelay and sets it on the
 * host's view model. This happens on every change, including while the knob is still being
 * dragged.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {
    final JSlider slider;
    final SliderHost host;

    SliderChangeListener(SliderHost host, JSlider slider) {
        this.host = host;
        this.slider = slider;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        this.host.viewModel.setDelay(ViewModel.sliderIndexToDelay(this.slider.getValue()));
    }
}
