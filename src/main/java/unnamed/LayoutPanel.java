package unnamed;

import flgl.gui_util.GBLPanel;

class LayoutPanel extends GBLPanel {

    public void doLayout() {
        // Performs the layout twice.
        super.doLayout();
        super.doLayout();
    }
}
