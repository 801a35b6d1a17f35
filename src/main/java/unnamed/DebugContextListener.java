/*
 * Forwards each debug context update to the view model so it refreshes from that context.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class DebugContextListener implements Notifier {
	final ValueViewModel model;

	DebugContextListener(ValueViewModel viewModel) {
		model = viewModel;
	}

	public void update(DebugContext context) {
		model.refresh(context);
	}
}
