package unnamed;

/**
 * Exceptions that occur during execution in the application.
 */
class AppException extends Exception {

	/** Creates the exception.
	 *
	 * @param message the message.
	 */
	public AppException(String message) {
		super(message);
	}

}
