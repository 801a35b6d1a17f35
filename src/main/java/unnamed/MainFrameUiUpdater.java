package unnamed;

import javax.swing.SwingUtilities;

class MainFrameUiUpdater implements UiUpdatable {
    @Override
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(EditorWindow.getMainFrame());
    }
}
