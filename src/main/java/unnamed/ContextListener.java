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
		if(host.owner.disposed)
			return;
		ViewerManager.access$500(host.owner, viewer,
		                         false, false, context);
	}
}
