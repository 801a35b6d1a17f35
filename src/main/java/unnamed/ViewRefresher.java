package unnamed;

class ViewRefresher implements Refreshable {

	ViewRefresher(ViewModel viewmodel, FilterCheckBoxItem filtercheckboxitem, FilterCheckBoxItem filtercheckboxitem1, FilterCheckBoxItem filtercheckboxitem2, FilterCheckBoxItem filtercheckboxitem3) {
		super();
		viewModel = viewmodel;
		autoStepCB = filtercheckboxitem;
		autoResumeCB = filtercheckboxitem1;
		smallStepsCB = filtercheckboxitem2;
		suspendNewCB = filtercheckboxitem3;
	}

	public void refresh() {
		autoStepCB.setSelected(viewModel.showLocals);
		autoResumeCB.setSelected(viewModel.showWatches);
		smallStepsCB.setSelected(viewModel.autoStep);
		suspendNewCB.setSelected(viewModel.breakOnError);
		smallStepsCB.setVisible(viewModel.debugSession == null
				|| viewModel.debugSession.supportsSmallSteps());
	}

	final ViewModel viewModel;
	final FilterCheckBoxItem autoStepCB;
	final FilterCheckBoxItem autoResumeCB;
	final FilterCheckBoxItem smallStepsCB;
	final FilterCheckBoxItem suspendNewCB;
}
