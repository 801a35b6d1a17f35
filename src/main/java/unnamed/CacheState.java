/*
 * A plain mutable holder for a handler pair, an untyped set of entries and a timestamp, with
 * package-private getters and setters and no checks on the values stored.
 */
package unnamed;

import java.util.Set;

class CacheState {
	private ClassNamePair handler;
	private Set entries;
	private long timestamp;
	
	CacheState() {}

	long getTimestamp() {
		return this.timestamp;
	}

	void setHandler(ClassNamePair handler) {
		this.handler = handler;
	}

	void setEntries(Set entries) {
		this.entries = entries;
	}

	void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	Set getEntries() {
		return this.entries;
	}

	ClassNamePair getHandler() {
		return this.handler;
	}
}
