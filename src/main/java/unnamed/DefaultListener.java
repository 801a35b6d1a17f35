/*
 * Project listener that, once settings load, refreshes the log panel view's styles, then its
 * layout, then repaints it; reset and event notifications do nothing.
 */
package unnamed;

class DefaultListener implements ProjectListener {
	final LogPanel logPanel;

	DefaultListener(LogPanel panel) {
		logPanel = panel;
	}

	public void onSettingsLoaded() {
		logPanel.view.refreshStyles();
		logPanel.view.refreshLayout();
		logPanel.view.repaintAll();
	}

	public void onReset() {
	}

	public void onEvent(int msgID, String strPart1, String strPart2) {
	}
}
