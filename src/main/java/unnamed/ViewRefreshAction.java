package unnamed;

class ViewRefreshAction implements Checkable {

	final BreakpointManager manager;

	ViewRefreshAction(BreakpointManager manager) {
		this.manager = manager;
	}

	public boolean check() {
		manager.refreshView();
		return true;
	}
}
