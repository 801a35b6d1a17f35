package unnamed;

// Root pane whose opacity follows the view that owns it.
class OpaqueRootPane extends javax.swing.JRootPane {

    final ControlPanel controlPanel;
    final OuterFrame view;

    OpaqueRootPane(OuterFrame controlpanelview, ControlPanel controlpanel) {
        super();
        view = controlpanelview;
        controlPanel = controlpanel;
    }

    @Override
    public boolean isOpaque() {
        return view.isOpaque();
    }

}
