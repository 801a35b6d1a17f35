/*
 * Lays out the buttons of a GBLPanel.ButtonPanel in buttonPanel.columns horizontal lines, sharing
 * the components out evenly in ceiling-divided groups. minimumLayoutSize measures the lines with
 * every component at the widest button's width. layoutContainer compares that size with the
 * container's real size and spreads the spare width along each line and the spare height between
 * lines. maxButtonWidth supplies the common cell width to both passes.
 */
package flgl.gui_util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JButton;

class ButtonPanelLayout implements LayoutManager {

    final GBLPanel.ButtonPanel buttonPanel;

    ButtonPanelLayout(GBLPanel.ButtonPanel buttonPanel) {
	this.buttonPanel = buttonPanel;
    }
    
    public void addLayoutComponent(String name, Component component) {}

    public void removeLayoutComponent(Component component) {}

    public Dimension preferredLayoutSize(Container p) {
        Component[] ca = p.getComponents();

	// Pads the minimum size with spacing: rowNumber minus 1 gaps on the width and columns minus 1
	// gaps on the height; e.g. 5 buttons in 2 columns with spacing 8 add 16 and 8.
	Dimension minimumSize = minimumLayoutSize(p);

        // Ceiling division: 5 components with columns 2 give 3.
        int rowNumber = (ca.length + buttonPanel.columns - 1) / buttonPanel.columns;

        minimumSize.width += buttonPanel.spacing * (rowNumber - 1);
        minimumSize.height += buttonPanel.spacing * (buttonPanel.columns - 1);

        return minimumSize;
    }

    /** Find a minimum size that approximates the preferred size
        but goes in width by the maximum button width. */
    public Dimension minimumLayoutSize(Container p) {
        Component[] ca = p.getComponents();
	Dimension d = new Dimension(0, 0);
	Dimension b;
	// Every component is counted at the widest JButton's preferred width, not at its own width.
	int flatWidth = maxButtonWidth();
        int flatHeight;

        int rowNumber = (ca.length + buttonPanel.columns - 1) / buttonPanel.columns;

        flatHeight = 0;
        int flatRowWidth = 0;
	for (int i = 0; i < ca.length; i++) {
	    b = ca[i].getPreferredSize();
            if (b.height > flatHeight)
                flatHeight = b.height;
            flatRowWidth += flatWidth;
	    // A line closes after each rowNumber components or at the last component, adding its
	    // tallest height to the total and keeping the widest line as the width.
	    if ((i + 1) % rowNumber == 0 || i == ca.length - 1) {
		d.height += flatHeight;
		if (flatRowWidth > d.width)
		    d.width = flatRowWidth;
                flatRowWidth = 0;
                flatHeight = 0;
	    }
	}

	return d;
    }

    public void layoutContainer(Container p) {
	Dimension d = minimumLayoutSize(p);
	Dimension good = p.getSize();
	int widthSlack = good.width - d.width;
	if (widthSlack < 0)
	    widthSlack = 0;
	int maxWidth = maxButtonWidth();
        Component[] ca = p.getComponents();
        int rowsPerCol = (ca.length + buttonPanel.columns - 1) / buttonPanel.columns;
	int heightSlack = good.height - d.height;
	if (heightSlack < 0)
	    heightSlack = 0;
        // Spare height is split into one equal gap per line, with half a gap above the first line.
        int betweenColumn = heightSlack / buttonPanel.columns;
        int y = 0 + betweenColumn / 2;

	int h = 0;
        int c = rowsPerCol;
        for (int i = 0; i < buttonPanel.columns; i++) {
            // The last line, or one that a full line would overrun, takes whatever components remain
            if (i == buttonPanel.columns - 1 || h + c > ca.length) c = ca.length - h;

            // Spare width: one button is centred at widthSlack/2; two start at a quarter of it
            // with a half-slack gap; three or more start at the left edge with gaps of
            // widthSlack/(c-1), e.g. slack 60 over 3 buttons gives gaps of 30.
            double space = widthSlack / 2.0;
            double x = 0.0;
            if (c == 2) {
                x = space / 2.0;
            } else if (c == 1) {
                x = space;
            } else {
                space = (double)widthSlack / (c - 1);
            }

            int dh = 0;
            int lastDh = 0;
            for (int iRow = 0; iRow < c; iRow++) {
                ca[h].setLocation((int)x, y);
                Dimension b = ca[h].getPreferredSize();
                // Width is forced to the widest button so every cell has the same width.
                b.width = maxWidth;
                ca[h].setSize(b);
                x += b.width + space;
                if (b.height > lastDh)
                    lastDh = b.height;
                ++h;
            }

            // The next line starts below this line's tallest component plus one gap.
            dh = betweenColumn + lastDh;
            y += dh;
        }

    }

    /**
     * Reads the panel's own children rather than the container passed to the layout methods;
     * components that are not JButtons are ignored, and the result is 0 when there are no buttons.
     */
    private int maxButtonWidth() {
        Component[] ca = buttonPanel.getComponents();
	int maxWidth = 0;
	Dimension b;
	for (int i = 0; i < ca.length; i++)
	    if (ca[i] instanceof JButton) {
                b = ca[i].getPreferredSize();
                if (b.width > maxWidth)
                    maxWidth = b.width;
            }
        return maxWidth;
    }
    
}
