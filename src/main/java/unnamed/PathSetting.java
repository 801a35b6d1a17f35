package unnamed;

/**
 * Holds an error message and an active flag that starts as true.
 */
class PathSetting {
	PathSetting(String error) {
		this.error = error;
	}
	protected String error;
	protected boolean active=true;
	public String getError() {
		return error;
	}
	
	public boolean isActive() {
		return active;
	}
}
