/*
 * Relays debug-context events to the owning view model's refresh, and reports itself active only
 * while the selected view's model has auto-update turned on.
 */
package unnamed;

class AutoUpdateListener implements StateListener {
	 final ValueViewModel owner;

	AutoUpdateListener(ValueViewModel owner) {
		this.owner = owner;
	}

	public void handleEvent(DebugContextEvent e) {
		owner.refresh(e.getDebugContext());
	}

	public boolean isActive() {
		ViewerNode view = owner.selectedView;
		if (view == null)
			return false;
		return view.getModel().getAutoUpdate();
	}
}
