/*
 * Represents one element of a debuggee array. The constructor fixes the element type from the
 * array's component type. resolveType takes the array and the index from their lazy providers and
 * reads the element through JDI. The checks and the read run only when eager is true; otherwise
 * the ElementResult holds the reference and the index but no value.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.Value;

final class ArrayElementVariable extends AbstractMemberFinder {

    /**
     * Provides the array.
     */
    private LazyValueProvider arrayRef;

    /**
     * Index into the array.
     */
    private LazyValueProvider indexRef;

    /**
     * The owning evaluator.
     */
    final ExpressionEvaluator evaluator;

	/**
	 * Built at class load. Entry 0 goes to the parent constructor, and entry 1 is the message used
	 * when JDI rejects the index.
	 */
	private static String[] messages = {
		/* 0 */ xorDecode(toXorChars("")),
		/* 1 */ xorDecode(toXorChars(""))
	};

    /**
     * Creates the variable.
     * 
     * @param resolver the owning evaluator
     * @param arrayRef provides the array
     * @param indexRef provides the index
     * @param name the token span
     */
    ArrayElementVariable(
            ExpressionEvaluator resolver,
            LazyValueProvider arrayRef,
            LazyValueProvider indexRef,
            TokenSpan name) {
        super(resolver, messages[0], name);
        evaluator = resolver;
        this.arrayRef = arrayRef;
        this.indexRef = indexRef;
        ArrayType arrayType =
            (ArrayType)this.arrayRef.getType();
        // The array provider must report an ArrayType, or this cast fails.
        setType(evaluator.componentType(arrayType, null));
    }

    /**
     * See parent comment.
     */
    @Override
    public boolean isNullable() {
        return false;
    }

    /**
     * See parent comment.
     */
    @Override
    public ValueBase resolveType(boolean eager) throws EvaluationException {
    	ArrayHolder array = (ArrayHolder)arrayRef.getValue();
    	// The index value must unwrap to an IntConstant, or this cast fails.
    	IntConstant indexValue = (IntConstant)evaluator.unwrapValue(indexRef.getValue());
    	ElementResult elementValue = new ElementResult(
            evaluator,
    		(ArrayReference)ArrayHolder.getReference(array),
    		indexValue.value);
    	if (eager) {
    		if (ArrayHolder.getReference(array) == null) {
    			throw new EvaluationException(evaluator,
    				evaluator.newDefaultObject()); 
    		}
    		ArrayReference ar = (ArrayReference)ArrayHolder.getReference(array); 
    		// For an array of length 3, indices 0 to 2 pass, while -1 or 3 throw with the index
    		// wrapped as a value.
    		if (indexValue.value < 0
    			|| indexValue.value >= JdiSafe.getArrayLength(ar)) {
    			throw new EvaluationException(evaluator, 
    				evaluator.newInstanceFromInt(indexValue.value)); 
    		}
    		try
    		{
    		    Value element = ar.getValue(
    		            indexValue.value);
    		    elementValue.result = evaluator.toMirror(
                    element,
    		        getType());
    		}
    		catch(IndexOutOfBoundsException e)
    		{
    		    // Reported as an EvalException, unlike the EvaluationException thrown for the
    		    // checked failures above.
    		    throw new EvalException(messages[1]);
    		}
    	}
        // Returned in both modes, but only an eager call fills result.
        return elementValue;
    }

    /**
     * See parent comment.
     */
    @Override
    public boolean computeAvailable() {
        return false;
    }

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x23;
		return chars;
	}

	private static String xorDecode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			switch (i % 5) {
				case 1:  chars[i] ^= 0x23; break;
				case 2:  chars[i] ^= 0x4C; break;
				case 3:  chars[i] ^= 0x01; break;
				case 4:  chars[i] ^= 0x23; break;
				default: chars[i] ^= 0x65;
			}
		}
		return new String(chars).intern();
	}
}
