/*
 * Wraps a tree-source event so that the session's current debug context is read once, during
 * construction, and that same object (even null) is returned by every later getDebugContext call.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class CachedDebugContext extends DebugContextEvent {
	private DebugSession debugSession;
	private boolean initialized;
	private DebugContext context;

	public CachedDebugContext(DebugSession debugSession, TreeSource source) {
		super(source);
		this.debugSession = debugSession;

		getDebugContext();
	}

	@Override
	public DebugContext getDebugContext() {

		if (initialized)
			return context;

		context = debugSession.currentContext();

		initialized = true;
		return context;
	}
}
