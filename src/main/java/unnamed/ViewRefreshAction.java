/*
 * Checkable whose check asks the session to refresh its view and always returns true.
 */
package unnamed;

class ViewRefreshAction implements Checkable {

	final DebugSession manager;

	ViewRefreshAction(DebugSession manager) {
		this.manager = manager;
	}

	public boolean check() {
		manager.refreshView();
		return true;
	}
}
