/*
 * Keeps four toolbar buttons' enabled state in step with the view model's state mask each time
 * refresh is called.
 */
package unnamed;

class ButtonStateUpdater implements Refreshable {
    ButtonStateUpdater(ViewModel v, ToolButton pl, ToolButton pa, ToolButton st, ToolButton ru) {
        this.playButton = pl;
        this.pauseButton = pa;
        this.stopButton = st;
        this.runButton = ru;
        this.viewModel = v;
    }

    public void refresh() {
        AppToolBar.setComponentEnabled(this.playButton, viewModel.stateMask);
        AppToolBar.setComponentEnabled(this.pauseButton, viewModel.stateMask);
        AppToolBar.setComponentEnabled(this.stopButton, viewModel.stateMask);
        // The run button gets its own flag: 0 when either bit of 0x81 is set in the mask,
        // otherwise 1. For example, mask 0x01 gives 0 and mask 0x02 gives 1.
        AppToolBar.setComponentEnabled(this.runButton, (this.viewModel.stateMask & 0x81) != 0 ? 0 : 1);
    }

    final ToolButton playButton;
    final ToolButton pauseButton;
    final ToolButton stopButton;
    final ToolButton runButton;
    final ViewModel         viewModel;
}
