package unnamed;

import javax.swing.SwingUtilities;

class ChangeDispatcher implements EventCallback {
    final ViewModel viewModel;

    ChangeDispatcher(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onEvent(TreeChangeEvent event) {
        TreeSource tree = event.getTree();
        SwingUtilities.invokeLater(new ChangeTask(this, tree, event));
    }
}
