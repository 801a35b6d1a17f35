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
        SliderPanel.access$1800(this.host.owner, SliderPanel.access$1700(this.slider.getValue()));
    }
}
