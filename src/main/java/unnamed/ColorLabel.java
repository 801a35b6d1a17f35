package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * A simple label painted with a 24-bit color value.
 */

class ColorLabel extends JLabel {

    final FlagComboBox flagComboBox;

    /**
     * Initializes the color label.
     * @param flagComboBox the flag combo box to read the current color from.
     * @param name the text of the label.
     */

    ColorLabel(FlagComboBox flagComboBox, String name) {
        super(name);
        this.flagComboBox = flagComboBox;
    }

    public void paintComponent(Graphics g) {
        g.setColor(new Color(flagComboBox.selectedValue & 0xffffff));
        Rectangle clipBounds = g.getClipBounds();
        g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    }

}
