package unnamed;

public final class EqualityOperand extends BinaryExpression {

	//-----------------------------------------------------------------------------

	private EqualityOperand(ExpressionEvaluator e, LazyValueProvider l,
			LazyValueProvider r, String op,TokenSpan s) {
		super(e, l, r, op, s, false);
		this.evaluator = e;
		setType(e.getDefaultType(stateNames[2]));
	}

	@Override
	public ValueSource evaluate() throws EvaluationException {
		BooleanValue2 newLeft = (BooleanValue2) evaluator.wrap(left.getValue());
		if(operator.equals(stateNames[0])) {
			if(!newLeft.getFlag())
				return new BooleanValue2(evaluator, false);
		} else if(operator.equals(stateNames[1])) {
			if(newLeft.getFlag())
				return new BooleanValue2(evaluator, true);
		}
		BooleanValue2 te = (BooleanValue2) evaluator.wrap(right.getValue());
		return new BooleanValue2(evaluator, te.getFlag());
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
	    if (ca.length < 2) ca[0] ^= 0x11;
	    return ca;
	}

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
