package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

/**
 * Identifies the lvalue of an array element as a target for assignment.
**/
class ElementResult extends ValueBase
{
	private ArrayReference array;
	private int index;
	final ExpressionEvaluator evaluator;

	/**
	 * Creates an ElementResult to identify the element at the specified index of the specified array.
	 */
	public ElementResult(ExpressionEvaluator evaluator,ArrayReference array, int index)
	{
		super(evaluator);
		this.evaluator =evaluator;
		this.array = array;
		this.index = index;
	}

	/**
	 * Sets the array element referenced by this ElementResult to the given value.
	 */
	@Override
	public void visit(Value value) 	throws EvaluationException {
		if (array == null)
		{
			throw new EvaluationException(evaluator, evaluator.newDefaultObject());
		}

		if ((index < 0) || (index >= JdiSafe.getArrayLength(array)))
		{
			throw new EvaluationException(evaluator, evaluator.newInstanceFromInt(index));
		}

		Type arrayType = evaluator.componentType((ArrayType)JdiSafe.getValueType((Value)array), null);	

		Type valueType = (value == null) ? null : JdiSafe.getValueType(value);
		if (!evaluator.isCompatible(valueType, arrayType, null))
		{			
			throw new EvaluationException(evaluator, evaluator.newClassInstance(s1, ExpressionEvaluator.typeName(valueType)));
		}

		evaluator.setArrayElement(array, index, value);
	}
	private final static String s1 =ElementResult.decode(ElementResult.prepareKey(""));
	private static char[] prepareKey(String s) {
		char[] a=s.toCharArray();
		if (a.length== 1)
			a[0] ^= '*';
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
			case 0: c^='L';break;
			case 1: c^='\002';break;
			case 2: c^='\006';break;
			case 3: c^='0';break;
			default:c^='*';break;
			
			
			};
			x[n]  = c;
		}
		return new String(b).intern();
	}
}
