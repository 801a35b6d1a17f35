/*
 * On each action, copies the color chooser's current color into the shared static selected color.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorPickListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        ColorDialogs.selectedColor = ColorDialogs.colorChooser.getColor();
    }
}
