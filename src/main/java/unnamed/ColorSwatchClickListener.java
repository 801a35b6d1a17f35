package unnamed;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

class ColorSwatchClickListener extends MouseAdapter {
    ColorSwatchClickListener(ColorSwatch swatch) { this.owner = swatch; }

    public void mouseClicked(MouseEvent e) {
        if (!this.owner.isEnabled()) {
            return;
        }

        Color initialColor = this.owner.color;
        Color chosenColor = JColorChooser.showDialog(this.owner, title, initialColor);

        if (chosenColor != null) {
            owner.setEditorValue(chosenColor.getRGB());
        }
    }

    final ColorSwatch owner;
    private static String title = fromXorChars(toXorChars(""));

    private static char[] toXorChars(String from) {
        char[] charArray = from.toCharArray();

        if (charArray.length == 1) {
            charArray[0] ^= 0x7e;
        }

        return charArray;
    }

    private static String fromXorChars(char[] charArray) {
        for (int i = 0, l = charArray.length; i < l; ++i) {
            charArray[i] ^= i % 5 == 0 ?
                0x59 : i % 5 == 1 ?
                0x27 : i % 5 == 2 ?
                0x40 : i % 5 == 3 ?
                0x5d : 0x7e;
        }

        return new String(charArray).intern();
    }
}
