/*
 * Packages a control panel and an enable flag as a Runnable. Running it passes the flag to the
 * panel's scope-button accessor.
 */
package unnamed;

class ScopeButtonsUpdater implements Runnable {
	final boolean enableScopeButtons;
	final ControlPanel controlPanel;

	ScopeButtonsUpdater(ControlPanel controlPanel,
	                    boolean enableScopeButtons) {
		this.controlPanel = controlPanel;
		this.enableScopeButtons = enableScopeButtons;
	}

	public void run() {
		ControlPanel.access$14100(controlPanel, enableScopeButtons);
	}
}
