package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * A panel that is just a square color swatch display.  A JLabel is used to
 * compute the size, so it follows the look and feel, and the width is then
 * set to the height.
 */
class ColorSwatch extends JPanel implements EditableHolder {

    /** Used to force a col indicator size across Look and Feels */
    private static JComponent sizer = new JLabel("");

    /** The displayed color */
    Color color;

    /** The color as an RGB value */
    private int value;

    public ColorSwatch() {
        this.updateBorder();
        addMouseListener(new ColorSwatchClickListener(this));
    }

    public void setEditable(boolean editable) {
        super.setEnabled(editable);
        updateBorder();
    }

    protected void updateBorder() {
        Border b;
        if (isEnabled()) {
            b = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        }
        else {
            b = BorderFactory.createLineBorder(this.getBackground().darker(), 2);
        }

        b = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), b);

        setBorder(b);
    }

    public void setEditorValue(Object value) {
        this.value = ((Integer)value).intValue();
        this.color = new Color(this.value);
        this.repaint();
    }

    public Object getEditorValue() {
        return this.value;
    }

    public Dimension getPreferredSize() {
        Dimension size = sizer.getPreferredSize();

        size.width = size.height; // make it square

        return size;
    }

    public Dimension getMinimumSize() {
        Dimension size = sizer.getMinimumSize();

        size.width = size.height; // make it square

        return size;
    }

    public void paintComponent(Graphics g) {
        if (this.color == null) {
            return;
        }

        Rectangle rect = this.getBounds();
        rect.x = 0;
        rect.y = 0;

        g.setColor(this.getBackground());
        g.fillRect(rect.x, rect.y, rect.width, rect.height);

        Insets insets = this.getInsets();

        rect.x = insets.left;
        rect.y = insets.top;
        rect.width -= insets.left + insets.right;
        rect.height -= insets.top + insets.bottom;

        g.setColor(color);
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
    }

    /** 
     * Keeps the sizing label in step with the look and feel.
     */
    public void updateUI() {
        sizer.updateUI();
        super.updateUI();
    }
}
