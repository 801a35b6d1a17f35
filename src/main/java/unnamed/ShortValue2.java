package unnamed;

import com.sun.jdi.Value;

public class ShortValue2 extends TypeTreeNode {
	@Override
	public Value getValue() {
		return evaluator.vm.mirrorOf(value);
	}

	@Override
	public String describe() {
		return Integer.toString(value);
	}

	@Override
	public String getSuffix() {
		return "";
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	@Override
	public ByteLiteral createMethod() {
		return new ByteLiteral(evaluator, (byte) value);
	}

	@Override
	public CharValue2 createField() {
		return new CharValue2(evaluator, (char) value);
	}

	@Override
	public ShortValue2 createInterface() {
		return this;
	}

	@Override
	public IntConstant createClass() {
		return new IntConstant(evaluator, value);
	}

	@Override
	public LongLiteral createPrimitive() {
		return new LongLiteral(evaluator, value);
	}

	@Override
	public FloatValue2 createArray() {
		return new FloatValue2(evaluator, value);
	}

	@Override
	public DoubleValue2 createCollection() {
		return new DoubleValue2(evaluator, value);
	}

	public ShortValue2(ExpressionEvaluator evaluator, short value) {
		super(evaluator, evaluator.getDefaultType(typeName));
		this.evaluator = evaluator;
		this.value = value;
	}

	//-----------------------------------------------------------------------------

	ExpressionEvaluator evaluator;
	private short value;

	//-----------------------------------------------------------------------------

	private static String typeName = decodeKeyed(toCharArrayKeyed("")); 

	//-----------------------------------------------------------------------------

	private static char[] toCharArrayKeyed(String s) {
	    char[] ca = s.toCharArray();
	    if (ca.length == 1) ca[0] ^= 0x07;
	    return ca;
	}

	private static String decodeKeyed(char[] ca) {
	    for (int i=0, n=ca.length; i<n; i++) {
	        switch (i%5) {
	        case 0: ca[i] ^= 'x'; break;
	        case 1: ca[i] ^= 0x1b; break;
	        case 2: ca[i] ^= 'A'; break;
	        case 3: ca[i] ^= 'i'; break;
	        default:ca[i] ^= 0x07;
	        }
	    }
	    return new String(ca).intern();
	}
}
