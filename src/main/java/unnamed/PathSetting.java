package unnamed;

class PathSetting {
	private PathSetting() {
	}
	protected String name;
	protected boolean active=true;
	public String getName() {
		return name;
	}
	
	public boolean isActive() {
		return active;
	}
}
