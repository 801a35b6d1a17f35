/*
 * Applies font scale slider changes. A new value is stored, shown as a scale factor, and followed
 * by reconfiguring the view and notifying its init data; the global setting is written every time.
 */
package solsavo.viewer.presentation;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ValueLabel;

class ScaleSliderListener implements ChangeListener {

    final ValueLabel        scaleLabel;
    final PresentationView  view;

    ScaleSliderListener( PresentationView view, ValueLabel label ) {
        this.view = view;
        this.scaleLabel = label;
    }

    public void stateChanged( ChangeEvent e ) {
        int value = view.fontScaleSlider.getValue();
        if( view.getSettings().fscale != value ) {
            view.getSettings().fscale = value;

            // The factor doubles every 20 steps from 1.0 at 40; for example, 60 gives 2.0 and 20
            // gives 0.5.
            double f = Math.pow( 2.0, ( value - 40 ) / 20.0 );
            scaleLabel.setValue( f );

            // Update viewer display.
            view.configure();
            view.initData.stateChanged();
        }

        // Update global settings.
        view.getGlobalSettings().fscale = value;
    }

}
