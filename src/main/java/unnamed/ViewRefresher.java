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
		autoStepCB.setSelected(viewModel.autoStep);
		autoResumeCB.setSelected(viewModel.autoResume);
		smallStepsCB.setSelected(viewModel.smallSteps);
		suspendNewCB.setSelected(viewModel.suspendNew);
		smallStepsCB.setVisible(viewModel.debugTarget == null
				|| viewModel.debugTarget.supportsSmallSteps());
	}

	final ViewModel viewModel;
	final FilterCheckBoxItem autoStepCB;
	final FilterCheckBoxItem autoResumeCB;
	final FilterCheckBoxItem smallStepsCB;
	final FilterCheckBoxItem suspendNewCB;
}
