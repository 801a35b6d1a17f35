/*
 * Turns the animation slider position into a delay, stores it in the view's own settings and in
 * its global settings, updates the label text, then tells the view's init data that state changed.
 * It runs on every slider change event.
 */
package solsavo.viewer.presentation;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AnimateSliderListener implements ChangeListener {

    final JSlider animateSlider;
    final JLabel  animateLabel;
    final PresentationView view;

    AnimateSliderListener( PresentationView view, JSlider slider, JLabel label ) {
        this.view = view;
        this.animateSlider = slider;
        this.animateLabel = label;
    }

    public void stateChanged( ChangeEvent e ) {
        // Each slider step is worth 50 units of delay; for example, position 3 gives 150.
        int value = animateSlider.getValue() * 50;

        // The view-local write is skipped when the value is unchanged, but the global write always
        // runs, so the global setting follows the slider even when the local copy already matches.
        if( view.getSettings().animateDelay != value )
            view.getSettings().animateDelay = value;
        view.getGlobalSettings().animateDelay = value;

        // The label shows value / 1000; for 150 this is 1.5 / 10 = 0.15, followed by the suffix.
        double delay = value / 100.0;
        animateLabel.setText( String.valueOf( delay / 10 ) + suffix );

        // Notification comes after both settings are written, so anything reacting to it sees the
        // new delay.
        view.initData.stateChanged();
    }
    
    /**
     * Only a one-character input gets an extra XOR with 94 here, before the positional pass.
     */
    private static char[] toXorChars(String s) {
        char[] chArr = s.toCharArray();
        if (chArr.length == 1) {
            chArr[0] = (char) (chArr[0] ^ 94);
        }
        
        return chArr;
    }
    
    /**
     * XORs each char in place with one of five keys chosen by its index modulo 5, then interns the
     * resulting string.
     */
    private static String xorDecode(char[] chArr) {
        char[] tempArr = chArr;
        
        for (int i = 0, len = tempArr.length; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 94;
                    break;
            }
            tempArr[i] = (char) (tempArr[i] ^ key);
        }
        
        return new String(tempArr).intern();
    }

    /**
     * Built once when the class loads, by running the two helpers above in sequence.
     */
    private static String suffix = xorDecode(toXorChars(""));
}
