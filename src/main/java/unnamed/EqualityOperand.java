/*
 * Evaluates a binary boolean operator whose behaviour depends on which of three interned names its
 * operator string matches, short-circuiting on the left operand before it evaluates the right one.
 */
package unnamed;

public final class EqualityOperand extends BinaryExpression {

	//-----------------------------------------------------------------------------

	EqualityOperand(ExpressionEvaluator e, LazyValueProvider l,
			LazyValueProvider r, String op,TokenSpan s) {
		super(e, l, r, op, s, false);
		this.evaluator = e;
		setType(e.getDefaultType(stateNames[2]));
	}

	@Override
	public ValueSource computeValue() throws EvaluationException {
		// The left value is unwrapped and cast, so a non-boolean operand fails with
		// ClassCastException.
		BooleanLiteral newLeft = (BooleanLiteral) evaluator.unwrapValue(left.getValue());
		// For the first name a false left yields false, and for the second a true left yields
		// true, without touching the right operand; any other case returns the right operand's
		// boolean.
		if(name.equals(stateNames[0])) {
			if(!BooleanLiteral.booleanValue(newLeft))
				return new BooleanLiteral(evaluator, false);
		} else if(name.equals(stateNames[1])) {
			if(BooleanLiteral.booleanValue(newLeft))
				return new BooleanLiteral(evaluator, true);
		}
		BooleanLiteral te = (BooleanLiteral) evaluator.unwrapValue(right.getValue());
		return new BooleanLiteral(evaluator, BooleanLiteral.booleanValue(te));
	}

	//-----------------------------------------------------------------------------

	final ExpressionEvaluator evaluator;

	//-----------------------------------------------------------------------------

	private static String[] stateNames = {
		decodeKeyed(toCharArrayKeyed("")),
		decodeKeyed(toCharArrayKeyed("")),
		decodeKeyed(toCharArrayKeyed("")),
	};

	private static char[] toCharArrayKeyed(String s) {
	    char[] ca = s.toCharArray();
	    if (ca.length == 1) ca[0] ^= 0x11;
	    return ca;
	}

	/**
	 * XORs each char in place with one of five keys picked by its index modulo 5, then interns the
	 * resulting string.
	 */
	private static String decodeKeyed(char[] ca) {
	    for (int i=0, n=ca.length; i<n; i++) {
	        switch (i%5) {
	        case 0: ca[i] ^= 'i'; break;
	        case 1: ca[i] ^= '#'; break;
	        case 2: ca[i] ^= '~'; break;
	        case 3: ca[i] ^= 'K'; break;
	        default:ca[i] ^= 0x11;
	        }
	    }
	    return new String(ca).intern();
	}
}
