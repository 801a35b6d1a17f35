/*
 * Draws a small square colour swatch that fills its inner area with a glow paint built from its
 * colour and fill style. Its width always equals the height of a shared empty label, so the swatch
 * matches the current text line height. updateUI refreshes that label as well, so the size follows
 * look-and-feel changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorButton
    extends JPanel {

    /**
     * One label is shared by every instance and is only asked for its size. It is never shown.
     */
    private static JComponent sizeReference = new JLabel("");
    private Color color;
    private int fillStyle;

    public ColorButton(Color color) {
        super(false);
        this.color = color;
        // The insets come to a 2-pixel empty margin plus a 1-pixel black line, 3 pixels on each
        // side, and paintComponent fills only inside them.
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory.createLineBorder(Color.black)));
    }

    
    public void setFillStyle(int i) {
        fillStyle = i;
    }

    public Dimension getPreferredSize() {
        Dimension dimension = sizeReference.getPreferredSize();
        // Setting the width to the height makes the swatch square. For example, a label height of
        // 16 gives 16x16.
        dimension.width = dimension.height;
        return dimension;
    }

    
    public Dimension getMinimumSize() {
        Dimension dimension = sizeReference.getMinimumSize();
        dimension.width = dimension.height;
        return dimension;
    }

    
    public void paintComponent(Graphics g) {
        // A null colour paints nothing at all, not even the background.
        if(color == null)
            return;
        Rectangle rectangle = getBounds();
        // getBounds is in the parent's coordinates, so the origin is reset to draw in this
        // component's own space.
        rectangle.x = 0;
        rectangle.y = 0;
        g.setColor(getBackground());
        g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        Insets insets = getInsets();
        rectangle.x = insets.left;
        rectangle.y = insets.top;
        // With the 3-pixel insets, a 16x16 panel gets its glow fill as a 10x10 square at (3,3).
        rectangle.width -= insets.left + insets.right;
        rectangle.height -= insets.top + insets.bottom;
        ((Graphics2D)g).setPaint(ColorUtil.createGlowPaint(color, rectangle.x, rectangle.y, rectangle.width, rectangle.height, fillStyle));
        g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    
    public void updateUI() {
        // The shared label is updated first, so sizes asked for after the look-and-feel change
        // reflect the new fonts.
        sizeReference.updateUI();
        super.updateUI();
    }
}
