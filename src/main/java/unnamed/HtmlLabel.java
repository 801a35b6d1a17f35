/*
 * Read-only, word-wrapped, disabled text area that copies its font and colors from a hidden
 * JLabel, so it looks like the current look and feel's labels. updateUI repeats the copy whenever
 * the look and feel changes.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.border.Border;

public class HtmlLabel extends CommentArea {
    // supplies look and feel font and colors
    private JLabel label = new JLabel();

    public HtmlLabel(String text){
        super(text);
        setFont(label.getFont());
        setBackground(label.getBackground());
        setBorder(null);
        // Because the area is disabled, its text is drawn in the disabled color, so the label's
        // foreground (made translucent) is placed there.
        setDisabledTextColor(ColorUtil.toTranslucent(label.getForeground()));
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setEnabled(false);
        setSize(100, 100);
    }

    // keep the color but make it fully transparent
    public void setBackground(Color newBackground) {
        if (newBackground == null) {
            // Masking with 0xffffff drops the alpha byte, so the background is fully transparent;
            // a null color becomes transparent white.
            super.setBackground(new Color(Color.white.getRGB() & 0xffffff, true));
        } else {
            super.setBackground(new Color(newBackground.getRGB() & 0xffffff, true));
        }
    }

    // never has a border
    public void setBorder(Border border) {
        super.setBorder(null);
    }

    // never takes keyboard focus
    public boolean isFocusable() {
        return false;
    }

    public void updateUI() {
        super.updateUI();
        // updateUI can run during superclass construction, before the label field is initialized,
        // so it stops here while label is still null.
        if (label == null) return;
        label.updateUI();
        setFont(label.getFont());
        setBackground(label.getBackground());
        setDisabledTextColor(ColorUtil.toTranslucent(label.getForeground()));
    }

}
