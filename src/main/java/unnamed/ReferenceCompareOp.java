package unnamed;

/**
 * Reference comparison operation.
 */
public final class ReferenceCompareOp extends BinaryExpression {
	final ExpressionEvaluator evaluator;

    ReferenceCompareOp(ExpressionEvaluator evaluator, LazyValueProvider left, LazyValueProvider right,
		String operator, TokenSpan tokenSpan) {
		super(evaluator, left, right, operator, tokenSpan, false);
		this.evaluator = evaluator;
		setType(evaluator.getDefaultType(operators[0]));
	}

	public ValueSource computeValue() throws EvaluationException {
		ArrayHolder lhs = (ArrayHolder) left.getValue();
		ArrayHolder rhs = (ArrayHolder) right.getValue();
		boolean result;
		if (lhs.getValue() != null && rhs.getValue() != null) {
			result = evaluator.equalsOrThrow(lhs.getValue(), rhs.getValue()) == name.equals(operators[1]);
		} else {
			result = (lhs.getValue() == rhs.getValue()) == name.equals(operators[1]);
		}
		return new BooleanLiteral(evaluator, result);
	}
    
	
	private static String[] operators = {
		/* 0 */ decode(toChars("")),
		/* 1 */ decode(toChars(""))
	};
	
	/**
	 * Returns a modifiable char array of the given source; a single
	 * character is first xored with a fixed key.
	 */
	private static char[] toChars(String thingy) {
	    char[] cham = thingy.toCharArray();
	    if (cham.length == 1) {
	    	cham[0] = (char) (cham[0] ^ 0x7f);
	    }
	    return cham;
	}
	
	/**
	 * Xors the characters with a repeating five-value key and returns the
	 * interned result.
	 */
    private static String decode(char[] codeLol) {
    	{
	    	int dang = codeLol.length;
	    	for (int rofl = 0; rofl < dang; rofl++) {
	    		codeLol[rofl]^= ((char) (rofl % 5 == 0 ? 0x60 : (rofl % 5 == 1 ? 0x64 : (rofl%5==2 ? 0x2f : (rofl%5==3 ? 0x57 : 0x7f)))));
			}
	    	return new String(codeLol).intern();
    	}
    }
}
