package unnamed;

class DefaultListener implements ProjectListener {
	final LogPanel logPanel;

	DefaultListener(LogPanel panel) {
		logPanel = panel;
	}

	public void onSettingsLoaded() {
		logPanel.view.resetState();
		logPanel.view.applySettings();
		logPanel.view.refreshLayout();
		logPanel.view.repaintView();
	}

	public void onReset() {
	}

	public void onEvent(int msgID, String strPart1, String strPart2) {
	}
}
