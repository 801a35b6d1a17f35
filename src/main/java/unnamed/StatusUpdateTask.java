package unnamed;

/**
 * Refreshes the session while it is running, shows the status message after
 * a number of rounds and runs queued checks.
 */
class StatusUpdateTask implements Runnable {
	/**
	 * Status message.
	 */
	final String message;

	/**
	 * Specific session for which status is done.
	 */
	final DebugSession session;

	/**
	 * Constructs a status update task.
	 * 
	 * @param session
	 *            the instance specific reference.
	 * @param message
	 *            the status message.
	 */
	StatusUpdateTask(DebugSession session, String message) {
		this.session = session;
		this.message = message;
	}

	/**
	 * Updates the status periodically, and clears it when the session stops.
	 */
	public void run() {
		int n = 0;
		while (session.running && session.target != null) {
			if (n == 10 && message != null) {
				session.statusMessage = message;
				session.showStatus();
			}

			if (session.running) {
				ThreadUtil.sleepQuietly(50);
				session.refresh();
			}

			if (session.running) {
				session.processEvents(false, true);
			}

			if (session.running) {
				synchronized (session.queueLock) {
					if (!session.pendingChecks.isEmpty()) {
						((Checkable) session.pendingChecks.remove()).check();
					}
				}
			}

			n++;
		}
		if (session.statusMessage != null) {
			session.statusMessage = null;
			session.showStatus();
		}
	}
}
