/*
 * Applies element-width slider changes. A new value is stored, shown in tenths, and followed by
 * reconfiguring the view and notifying its init data; the global copy is written on every event.
 */
package solsavo.viewer.presentation;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ValueLabel;

class WidthSliderListener implements ChangeListener {

    final ValueLabel        widthLabel;
    final PresentationView  view;

    WidthSliderListener( PresentationView view, ValueLabel label ) {
        this.view = view;
        this.widthLabel = label;
    }
    
    public void stateChanged( ChangeEvent e ) {
        int value = view.elementSlider.getValue();
        if( view.getSettings().elementChars != value ) {
            view.getSettings().elementChars = value;
            // The label shows tenths of the slider value; for example, 85 displays 8.5.
            double w = value / 10.0;
            widthLabel.setValue( w );

            // Update viewer display.
            view.configure();
            view.initData.stateChanged();
        }

        // Update global settings.
        view.getGlobalSettings().elementChars = value;
    }
}
