/*
 * Picks a starting position in a list of AccessBase entries from the current value of source4,
 * then runs entries from there until one produces a result. String-typed values are looked up by
 * their described text in indexByName. Other values are looked up in indexByValue, and non-enum
 * ones are coerced to an object first. A missing key falls back to defaultIndex, and with no index
 * at all the result is null. The cancel token is checked before each entry, so a long run can be
 * stopped between entries.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Type;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LookupChainValue extends AccessBase {
	
	/**
	 * Supplies the value that selects the start position; its type also fixes the two flags below
	 * in the constructor.
	 */
	private LazyValueProvider source4;
	private boolean isEnumType;
	private boolean isStringKeyed;
	/**
	 * Entries are cast to AccessBase and run by position, so the map values must be valid
	 * positions in this list.
	 */
	private List chain;
	private Map indexByValue;
	private Map indexByName;
	private Integer defaultIndex;
	final ExpressionEvaluator evaluator;
	
	/**
	 * Message for the exception thrown on cancellation, built once when the class loads.
	 */
	private static String text;
	
	static {
		text = xorDecode(toXorChars(""));
	}
	
	private LookupChainValue(ExpressionEvaluator evaluator, LazyValueProvider source4, List chain, Map indexByValue, Map indexByName, Integer defaultIndex) {
		super(evaluator);
		this.evaluator = evaluator;
		
		this.indexByValue = new HashMap();
		this.indexByName = new HashMap();
		
		this.source4 = source4;
		this.chain = chain;
		this.indexByValue = indexByValue;
		this.indexByName = indexByName;
		this.defaultIndex = defaultIndex;
		
		Type type = this.source4.getType();
		
		// Enum values are later used as keys without coercion, and a null enum value is rejected
		// before any lookup.
		this.isEnumType = type instanceof ClassType && ((ClassType) type).isEnum();
		this.isStringKeyed = evaluator.isStringType(type);
	}

	@Override
	public ExpressionResult create() throws EvaluationException {
		ValueSource value = source4.getValue();
		
		if (isEnumType) {
			if (value.getValue() == null) {
				throw new EvaluationException(evaluator, evaluator.newDefaultObject());
			}
			
		} else if (!isStringKeyed) {
			value = evaluator.coerceToObject(value);
		}
		
		Integer index;
		
		if (isStringKeyed) {
			// In the string case the value must be an ArrayHolder, and a null reference throws
			// instead of falling to the default.
			if (ArrayHolder.getReference((ArrayHolder) value) == null) {
				throw new EvaluationException(evaluator, evaluator.newDefaultObject());
			}
			
			String name = value.describe();
			index = (Integer) indexByName.get(name);
		} else {
			index = (Integer) indexByValue.get(value);
		}
		
		// Example: the key maps to 2 and the chain has 4 entries; if entry 2 returns null, entry 3
		// runs and its result is returned.
		if (index == null) {
			index = defaultIndex;
		}
		
		if (index == null) {
			return null;
		}
		
		int position = (int) (index);
		
		// runs from the matched entry onwards until one yields a result
		while (position < chain.size()) {
			if (evaluator.cancelToken.isCancelled()) {
				throw new EvaluationException(evaluator, text);
			}
			
			ExpressionResult result = ((AccessBase) chain.get(position)).create();
			
			if (result == null) {
				position++;
				continue;
			}
			
			// A NamedValue without a name ends the whole run with null rather than moving on to
			// later entries.
			if (result instanceof NamedValue && ((NamedValue) result).getName() == null) {
				return null;
			}
			
			return result;
		}
		
		return null;
	}
	
	/**
	 * Delegates to the private constructor; factory is not used.
	 */
	LookupChainValue(ExpressionEvaluator evaluator, LazyValueProvider source4, List chain, Map indexByValue, Map indexByName, Integer defaultIndex, BoxMapperA factory) {
		this(evaluator, source4, chain, indexByValue, indexByName, defaultIndex);
	}
	
	/**
	 * Only a one-character input is changed here, by XOR with a fixed value; longer input passes
	 * through unchanged.
	 */
	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		
		if (chars.length == 1) {
			chars[0] ^= 119;
		}
		
		return chars;
	}
	
	/**
	 * XORs each character in place with one of five keys chosen by i % 5, then interns the
	 * resulting string.
	 */
	private static String xorDecode(char[] input) {
		int length = input.length;
		char[] buffer = input;
		
		for (int i = 0; (length = length) > i; i++) {
			buffer[i] = (char) (buffer[i] ^ (i%5 == 0 ? 33 : i%5 == 1 ? 41 : i%5 == 2 ? 7 : i%5 == 3 ? 96 : 119));
		}
		
		return new String(buffer).intern();
	}
}
