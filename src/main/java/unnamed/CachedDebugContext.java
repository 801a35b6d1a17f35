package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class CachedDebugContext extends DebugContextEvent {
	private DebugSession debugSession;
	private boolean initialized;
	private DebugContext context;

	public CachedDebugContext(DebugSession debugSession, TreeSource source) {
		super(source);
		this.debugSession = debugSession;

		getValue3();
	}

	@Override
	public DebugContext getValue3() {

		if (initialized)
			return context;

		context = debugSession.currentContext();

		initialized = true;
		return context;
	}
}
