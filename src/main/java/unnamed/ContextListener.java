/*
 * Forwards each debug-context notification to the host's value view model, which redraws the
 * stored viewer unless that model is already disposed.
 */
package unnamed;

import solsavo.Viewer;
import solsavo.viewer.jgrdi.DebugContext;

class ContextListener implements Notifier {
	final DebugListenerHost host;
	final Viewer viewer;

	ContextListener(DebugListenerHost host, Viewer v) {
		this.host = host;
		this.viewer = v;
	}

	public void update(DebugContext context) {
		if(host.valueViewModel.disposed)
			return;
		host.valueViewModel.updateView(viewer,
		                         false, false, context);
	}
}
