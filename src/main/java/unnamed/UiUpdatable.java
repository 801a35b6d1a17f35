package unnamed;

public interface UiUpdatable {

	/**
	 * Updates the UI.
	 */
	public void updateUI();

}
