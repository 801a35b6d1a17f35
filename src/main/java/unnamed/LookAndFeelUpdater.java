/*
 * Handles a UI update request by refreshing every managed window.
 */
package unnamed;

class LookAndFeelUpdater implements UiUpdatable {
	LookAndFeelUpdater() {}

	public void updateUI() {
		ManagedWindow.refreshAllWindows();
	}
}
