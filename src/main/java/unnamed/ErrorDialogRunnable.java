package unnamed;

import java.awt.Component;

/**
 * Runnable showing an error message on a frame.
 */
class ErrorDialogRunnable implements Runnable {
	final Component locationRef;
	final String errorMessage;

	ErrorDialogRunnable(Component locationObject, String errorMessage) {
		this.locationRef = locationObject;
		this.errorMessage = errorMessage;
	}

	public void run() {
		PromptDialog.showError(locationRef, errorMessage);
	}
}
