/*
 * Toolbar button bound to one panel model, taking its text, tooltip and icon from that model. The
 * icon is sized to the current font height, and font or look-and-feel changes request a fresh one.
 * Painting adds an underline while the model is active, and setForcedSelected can make isSelected
 * report true. Static accessors expose the painting flag, the forced flag and the model to the
 * package.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

class ToolbarButton extends JButton {
    private PanelModel item;
    private boolean updatingIcon;
    private boolean painting;
    private boolean forcedSelected;
    final ToolbarPanel owner;

    public ToolbarButton(ToolbarPanel owner, PanelModel item) {
        super(item.getTitle());
        this.owner = owner;
        this.setModel(new ArmableButtonModel(this, owner));
        this.item = item;
        this.setMargin(new Insets(2, 2, 2, 2));
        this.setDefaultCapable(false);
        // Forced, so an icon is requested even though the button starts without one; later calls
        // only resize an existing icon.
        this.updateIcon(true);
        this.addActionListener(ToolbarPanel.sortListener);
        this.addMouseListener(owner.mouseListener);
        // Any non-null tooltip text registers the button with the tooltip manager; the text
        // actually shown comes from getToolTipText below.
        this.setToolTipText("");
        this.setRequestFocusEnabled(false);
    }

    @Override
    public String getText() {
        // item is still null while the superclass constructor runs, so the title passed to super
        // is returned then.
        return this.item == null ? super.getText() : this.item.getTitle();
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        return this.item.getDescription();
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // Set only for the duration of this paint, so isPainting reports true just while the
        // button is drawing.
        this.painting = true;
        super.paintComponent(graphics);
        if (this.item.isActive()) {
            LabelLayoutUtil.drawButtonUnderline(graphics, this);
        }

        this.painting = false;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        this.updateIcon(false);
    }

    @Override
    public void setFont(Font font) {
        // Ignored while updateIcon is setting an icon, so a font set from inside that call cannot
        // re-enter updateIcon.
        if (!this.updatingIcon) {
            super.setFont(font);
            this.updateIcon(false);
        }
    }

    private void updateIcon(boolean force) {
        Icon icon = this.getIcon();
        if (force || icon != null) {
            int height = this.getFontMetrics(this.getFont()).getHeight();
            // Example: with a 16-pixel font height, a 16 by 16 icon is kept. A missing icon, or a
            // 12 by 12 one, is replaced by the model's 16 by 16 icon, which is given the old icon.
            if (icon == null || icon.getIconWidth() != height || icon.getIconHeight() != height) {
                this.updatingIcon = true;
                this.setIcon(this.item.getIconAt(height, height, icon));
                this.updatingIcon = false;
                // Revalidates so the layout picks up the new icon size.
                this.revalidate();
            }
        }
    }

    public void setForcedSelected(boolean forcedSelected) {
        this.forcedSelected = forcedSelected;
    }

    @Override
    public boolean isSelected() {
        if (this.forcedSelected) {
            return true;
        } else {
            return super.isSelected();
        }
    }

    static boolean isPainting(ToolbarButton button) {
        return button.painting;
    }

    static boolean isForcedSelected(ToolbarButton button) {
        return button.forcedSelected;
    }

    static PanelModel itemOf(ToolbarButton button) {
        return button.item;
    }
}
