package unnamed;

import java.util.Set;

class CacheState {
	private ClassNamePair handler;
	private Set entries;
	private long timestamp;
	
	private CacheState() {}

	static long _access$1000(CacheState state) {
		return state.timestamp;
	}

	CacheState(CacheOwner owner) {
		this();
	}

	static ClassNamePair _access$1202(CacheState state, ClassNamePair handler) {
		state.handler = handler;
		return handler;
	}

	static Set _access$1302(CacheState state, Set entries) {
		state.entries = entries;
		return entries;
	}

	static long _access$1002(CacheState state, long timestamp) {
		state.timestamp = timestamp;
		return timestamp;
	}

	static Set _access$1300(CacheState state) {
		return state.entries;
	}

	static ClassNamePair _access$1200(CacheState state) {
		return state.handler;
	}
}
