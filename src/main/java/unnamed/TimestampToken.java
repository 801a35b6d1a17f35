/*
 * Passes the constant 5 to IntHolder and also stores a long timestamp.
 */
package unnamed;

public class TimestampToken extends IntHolder {
	private long timestamp;

	public TimestampToken(long timestamp) {
		super(5);
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
