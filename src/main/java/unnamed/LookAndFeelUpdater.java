package unnamed;

class LookAndFeelUpdater implements UiUpdatable {
	LookAndFeelUpdater() {}

	public void updateUI() {
		LookAndFeelManager.access$600();
	}
}
