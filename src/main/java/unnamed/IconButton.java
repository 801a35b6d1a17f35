/*
 * A square button that paints its IconFactory icon scaled to fit inside its insets. The button's
 * side follows the owner component's preferred height, so it lines up with that component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class IconButton extends JButton {
    private IconFactory icon;
    private Component owner;

    public IconButton(IconFactory ico, Component owner, String actionCommand, String tooltip) {
        super(ico);
        this.icon = ico;
        this.owner = owner;
        this.setBorder(null);
        this.setActionCommand(actionCommand);
        this.setToolTipText(tooltip);
    }

    /**
     * The width is set to the owner's preferred height. The minimum and maximum return the same
     * size, so a layout cannot stretch the button.
     */
    public Dimension getPreferredSize() {
        Dimension dimension = this.owner.getPreferredSize();
        dimension.width = dimension.height;
        return dimension;
    }

    public Dimension getMaximumSize() {
        return this.getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    public Insets getMargin() {
        return new Insets(1, 1, 1, 1);
    }

    /**
     * Any border passed in is ignored and a raised bevel is used instead. The constructor's
     * setBorder(null) therefore also ends with the bevel.
     */
    public void setBorder(Border border) {
        super.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    }

    public boolean isOpaque() {
        return false;
    }

    /**
     * Calls paint directly, without the default clearing of the background first.
     */
    public void update(Graphics graphics) {
        this.paint(graphics);
    }

    /**
     * The icon is resized to the area inside the insets on every paint, then drawn at the inset
     * offset.
     */
    public void paintComponent(Graphics graphics) {
        Insets insets = this.getInsets();
        this.icon.resize(this.getWidth() - insets.left - insets.right, this.getHeight() - insets.top - insets.bottom);
        this.icon.paintIcon(this, graphics, insets.left, insets.top);
    }
}
