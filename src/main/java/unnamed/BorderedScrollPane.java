package unnamed;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

// scroll pane that wraps its border in the binding's border
class BorderedScrollPane extends JScrollPane {
    final ControlPanel panel;
    final ComponentBinding viewerData;

    BorderedScrollPane(ControlPanel panel, ComponentBinding viewerData) {
        this.panel = panel;
        this.viewerData = viewerData;
    }

    public Border getBorder() {
        Border b = super.getBorder();
        if (b == null || viewerData == null) return b; // viewerData is set once JScrollPane's constructor is done

        ComponentBinding.getBorder(viewerData).setBorder(b);
        return ComponentBinding.getBorder(viewerData);
    }

    public boolean isValidateRoot() {
        return false;
    }

    public void setViewportBorder(Border border) { /* ignored */ }
}
