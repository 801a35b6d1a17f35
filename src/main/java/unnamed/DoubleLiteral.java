package unnamed;

import com.sun.jdi.Value;

/**
 * Represents a double value in an evaluated expression.
 */
public class DoubleLiteral extends CharValueVisitor {
	double value;
    final ExpressionEvaluator evaluator;
    private static final String typeName =DoubleLiteral.decode(DoubleLiteral.prepareKey(""));

	/**
	 * Creates a DoubleValue
	 */
	public DoubleLiteral(ExpressionEvaluator evaluator, double value) {
		super(evaluator,evaluator.getDefaultType(typeName));
		this.evaluator =evaluator;
		this.value = value;
	}
	private static char[] prepareKey(String varName) {
        char[] a = varName.toCharArray();
        if (a.length== 1)
        	a[0]^=9;
        return a;
    }
	/**
	 * Returns the primitive double value encapsulated by this DoubleValue as a string.
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}

	
	@Override
	public String describe() {
		return String.valueOf(value);
	}
	
	@Override
	public String getSuffix() {
		return "";
	}
	
	/**
	 * Returns the JDI value of this Double.
	 */
	@Override
	public Value getValue() {
		return evaluator.vm.mirrorOf(value);
	}
	
	/**
	 * Returns this value because its class is already a Double type.
	 */
	@Override
	public DoubleLiteral createCollection() {
		return this;
	}
    @Override
    public FloatLiteral createArray() {
        return new FloatLiteral(evaluator,(float)value);
    }
    @Override
    public LongLiteral createPrimitive() {
        return new LongLiteral(evaluator,(long)value);
    }
    @Override
    public IntConstant createClass() {
        return new IntConstant(evaluator,(int)value);
    }
    @Override
    public ShortLiteral createInterface() {
        return new ShortLiteral(evaluator,(short)value);
    }
    @Override
    public CharLiteral createField() {
        return new CharLiteral(evaluator,(char)value);
    }
    @Override
    public ByteLiteral createMethod() {
        return new ByteLiteral(evaluator,(byte)value);
    }
	@Override
	public void visitChar(char c) {
		if (c == '-') {
			value = -value;
		}
	}

	private static String decode(char[] a) {
		int t1;
		char[] b = a;
	    for (int i=0, len = a.length; i<len; i++) {
	    	char c = a[i];
		    switch (i % 5) {
		    case 0: t1 = 69;      break;
		    case 1: t1 = 16;      break;
		    case 2: t1 = 110;      break;
		    case 3: t1 = 32;      break;
		    default: t1 = 9;
		    }
		    char[] x = b;
		    int n = i;
		    c ^= t1;
			x[n] = c;
	    }
	    String s = new String(b);
	    return s.intern();
	}
}
