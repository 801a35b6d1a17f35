package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class DebugContextListener implements DebugListener {
	final ValueViewModel model;

	DebugContextListener(ValueViewModel viewModel) {
		model = viewModel;
	}

	public void contextChanged(DebugContext context) {
		model.dispose();
	}
}
