/*
 * Label whose icon scales to a square slot sized by another component's height.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * A JLabel showing an icon, as wide as the reference
 * component is tall.
 */
public class IconLabel extends JLabel {
	private ToggleModel icon;
	private Component referenceComponent;

	public IconLabel(ToggleModel icon, Component referenceComponent) {
	    this.icon = icon;
	    setIcon(this.icon);
	    this.referenceComponent = referenceComponent;
	}
	
	@Override
	public Dimension getPreferredSize() {
	    Dimension size = referenceComponent.getPreferredSize();
	    // The height always comes from the reference component, so the label lines up with it.
	    if (!isVisible()) {
	        // Take no width while hidden
	        size.width = 0;
	    } else {
	        // Making the width equal to the height gives a square, for example 24x24 beside a
	        // field that is 24 pixels tall.
	        size.width = size.height;
	    }
	    return size;
	}
	
	@Override
	public Dimension getMaximumSize() {
	    return getPreferredSize();
	}
	
	@Override
	public Dimension getMinimumSize() {
	    // Unlike the preferred size, the minimum width stays square even while the label is
	    // hidden.
	    Dimension size = referenceComponent.getMinimumSize();
	    size.width = size.height;
	    return size;
	}
	
	@Override
	public Insets getInsets() {
	    return new Insets(2, 2, 2, 2);
	}

	@Override
	public void paintComponent(Graphics g) {
	    Insets insets = getInsets();
	    // Before each paint, the icon is resized to the area inside the fixed 2-pixel insets. A
	    // 24x24 label therefore gets a 20x20 icon.
	    icon.resize(getWidth() -
	        insets.left - insets.right,
	        getHeight() -
	        insets.top - insets.bottom);
	    super.paintComponent(g);
	}
	
    public void setSizedIcon(ToggleModel icon) {
        this.icon = icon;
        setIcon(this.icon);
        repaint();
    }
}
