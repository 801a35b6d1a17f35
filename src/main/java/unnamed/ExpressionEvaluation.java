/*
 * Runs a stored expression evaluation against the debug session's current stack frame when the
 * session allows it, and hands the resulting flag set to a result handler. check reports whether
 * the evaluation actually ran, and toString gives a fixed label shared by all instances.
 */
package unnamed;

class ExpressionEvaluation implements Checkable {

	public boolean check() {
		StackFrameInfo frame = session.currentFrame();
		// Without a current frame there is nothing to evaluate in, so it reports false and the
		// handler is not called.
		if(frame == null)
			return false;
		String ti = session.invokeBlockReason(frame.getThread());
		// A non-null reason means the frame's thread cannot invoke methods now, so the evaluation
		// is skipped and false is returned.
		if(ti != null) {
			return false;
		}
		// The access-check and store-input flags are passed unchanged to the session's flag-set
		// builder.
		FlagSet fs = DebugSession.buildFlagSet(session, expression, accessCheck, storeInput);
		notifier.handle(fs, session);
		return true;
	}

	//-----------------------------------------------------------------------------

	@Override
	public String toString()
	{
		return label;
	}

	//-----------------------------------------------------------------------------

	ExpressionEvaluation(DebugSession _session, String _expression,
			boolean _accessCheck, boolean _storeInput, EvaluationResultHandler _notifier)
	{
		session = _session;
		expression = _expression;
		accessCheck = _accessCheck;
		storeInput = _storeInput;
		notifier = _notifier;
	}

	//-----------------------------------------------------------------------------

	final DebugSession session;
	final String expression;
	final boolean accessCheck;
	final boolean storeInput;
	final EvaluationResultHandler notifier;

	//-----------------------------------------------------------------------------

	private static String label = decodeKeyed(toCharArrayKeyed(""));

	//-----------------------------------------------------------------------------

	private static char[] toCharArrayKeyed(String s) {
	    char[] ca = s.toCharArray();
	    if (ca.length == 1) ca[0] ^= 0x73;
	    return ca;
	}

	/**
	 * Uses the same in-place XOR over five rotating keys with interning, and builds the static
	 * label once when the class loads.
	 */
	private static String decodeKeyed(char[] ca) {
	    for (int i=0, n=ca.length; i<n; i++) {
	        switch (i%5) {
	        case 0: ca[i] ^= ','; break;
	        case 1: ca[i] ^= 'u'; break;
	        case 2: ca[i] ^= 0x19; break;
	        case 3: ca[i] ^= 0x18; break;
	        default:ca[i] ^= 0x73;
	        }
	    }
	    return new String(ca).intern();
	}
}
