package unnamed;

import javax.swing.SwingUtilities;

class LookAndFeelUpdater2 implements UiUpdatable {
    @Override
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(EditorWindow.getMainFrame());
    }
}
