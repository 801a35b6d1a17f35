package unnamed;

import com.sun.jdi.Value;

/**
 * Represents the syntactic elements of a shift operation.
**/
public class ShiftOp extends BinaryExpression {
    final ExpressionEvaluator evaluator;
    private final static String[] s = new String[] {
    	ShiftOp.decode(ShiftOp.prepareKey("")),
    	ShiftOp.decode(ShiftOp.prepareKey("")),
    };

    /**
     * Create an expression that shifts result of the left operand, to the
     * left or right by the result of the right operand. The shift
     * operator name indicates the direction and kind of shift.
    **/
    public ShiftOp(ExpressionEvaluator evaluator,LazyValueProvider left, TokenSpan mTok1, LazyValueProvider right, String op, TokenSpan mTok2, boolean rightAssociate) {
        super(evaluator,left, right, op, mTok2, rightAssociate);
        this.evaluator = evaluator;
        if (rightAssociate) {
        	setType(left.getType());
        } else {
        	setType(evaluator.unboxedPrimitiveType(left.getType()));
        }
    }

    /**
     * Evaluates the left and right operands and returns the result of the shift.
     * When the result is assigned back, the left operand's target is updated.
    **/
    @Override
    public ValueSource computeValue() throws EvaluationException {		
    	ValueSource lval;
    	ValueBase cer = null;
    	if (inverted) {
    		cer = ((AbstractMemberFinder)left).resolveType(true);
    		lval = cer.result;
    	} else {
    		lval = left.getValue();
    	}
		CharValueVisitor unboxed = evaluator.coerceToObject(lval);
		int shamt = evaluator.coerceToObject(right.getValue()).createClass().value;

		CharValueVisitor b;
		if (unboxed instanceof IntConstant) {
			int data = ((IntConstant)unboxed).value;
			if (name.equals(s[1]))
				b = new IntConstant(evaluator,data << shamt);
			else if (name.equals(s[0])) 
				b = new IntConstant(evaluator,data >> shamt);
			else
				b = new IntConstant(evaluator,data >>> shamt);
		} else {
			long data = ((LongLiteral)unboxed).value;

			if (name.equals(s[1]))
				b = new LongLiteral(evaluator,data << shamt);
			else if (name.equals(s[0])) 
				b = new LongLiteral(evaluator,data >> shamt);
			else
				b = new LongLiteral(evaluator,data >>> shamt);			
		}
		if (!inverted) {
			return b;				
		} else {
			Value result = evaluator.convertTo(b,getType()).getValue();
			cer.visit(result);
			return evaluator.toMirror(result,getType());
		}
    }
	private static char[] prepareKey(String s) {
		char[] a=s.toCharArray();
		if (a.length== 1)
			a[0] ^= 'F';
		return a;
	}
	private static String decode(char[] a) {
		int len = a.length;
		char[] b = a;
		for (int i = 0; i < len; i++) {
			char[]  x = b;
			int  n = i;
			char c= a[i];
			switch  (i%5) {
			case 0: c^='\'';break;
			case 1: c^='\"';break;
			case 2: c^='U';break;
			case 3: c^=']';break;
			default:c^='F';break;
			
			
			};
			x[n]  = c;
		}
		return new String(b).intern();
	}
}
