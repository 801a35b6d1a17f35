package unnamed;

import com.sun.jdi.Value;

public class ShortLiteral extends TypeTreeNode {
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
	public CharLiteral createField() {
		return new CharLiteral(evaluator, (char) value);
	}

	@Override
	public ShortLiteral createInterface() {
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
	public FloatLiteral createArray() {
		return new FloatLiteral(evaluator, value);
	}

	@Override
	public DoubleLiteral createCollection() {
		return new DoubleLiteral(evaluator, value);
	}

	public ShortLiteral(ExpressionEvaluator evaluator, short value) {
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
