/*
 * A scroll pane that keeps no border, whatever border is requested. Its preferred width always
 * includes room for a vertical scroll bar.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

class BorderlessScrollPane extends JScrollPane {
    /* synthetic */ final ExtendedFileChooser owner;
   
    BorderlessScrollPane(ExtendedFileChooser fileChooser, Component component) {
        super(component);
        owner = fileChooser;
    }

    public void setBorder(Border border) {
        // The argument is ignored, so borders that a look and feel tries to install are dropped
        // too.
        super.setBorder(null);
    }

    public Dimension getPreferredSize() {
        // Copies the inherited size before changing it, then adds the vertical bar's preferred
        // width whether or not the bar is showing.
        final Dimension dimension = new Dimension(super.getPreferredSize());
        dimension.width += (int)this.getVerticalScrollBar().getPreferredSize().getWidth();
        return dimension;
    }
}
