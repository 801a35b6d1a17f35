/*
 * Hidden lazy value node that wraps another provider and yields that provider's boolean with its
 * state flipped. Availability is taken directly from the delegate. The type is set from the
 * evaluator's default type for a description string decoded once at class load.
 */
package unnamed;

public final class DelegatingNode extends LazyValueProvider
{
	private LazyValueProvider delegate;
	final ExpressionEvaluator evaluator;
  private static String description = decodeString(decodeChars(""));

	private DelegatingNode(ExpressionEvaluator evaluator1, LazyValueProvider expr, TokenSpan span)
	{
		super(evaluator1, span);
		this.evaluator = evaluator1;
		this.delegate = expr;
		setType(evaluator1.getDefaultType(description));
		setHidden(true);
	}

	@Override
	public ValueSource computeValue() throws EvaluationException
	{
		// The unwrapped value must be a BooleanLiteral, or the cast throws ClassCastException.
		// toggle is applied to that returned object itself, and no new literal is made here.
		ValueSource value = this.evaluator.unwrapValue(this.delegate.getValue());
		((BooleanLiteral)value).toggle();
		return value;
	}

	@Override
	public boolean computeAvailable() {
		return this.delegate.isAvailable();
	}

	/**
	 * Forwards its first three arguments to the private constructor.
	 */
	DelegatingNode(ExpressionEvaluator evaluator1, LazyValueProvider expr, TokenSpan span, BoxMapperA boxMapper)
	{
		this(evaluator1, expr, span);
	}

  /**
   * Only a one-character input is changed, by XOR with a fixed key; any other input passes
   * through.
   */
  static private char[] decodeChars(String input) {
    char[] result = input.toCharArray();
    if (result.length == 1)
      result[0] = (char)(result[0]^'J');
    return result;
  }

  /**
   * XORs each character in place with a key chosen by its index modulo 5, then interns the result.
   * The pass is its own inverse.
   */
  static private String decodeString(char[] input) {
    int i = 0; for (char[] cArray = input; i < cArray.length; i++) switch (i % 5) { case 0:
      cArray[i] = ((char)(cArray[i] ^ 'o'));
      break; case 1:
      cArray[i] = ((char)(cArray[i] ^ 'D'));
      break; case 2:
      cArray[i] = ((char)(cArray[i] ^ '?'));
      break; case 3:
      cArray[i] = ((char)(cArray[i] ^ 'a'));
      break; default:
      cArray[i] = ((char)(cArray[i] ^ 'J')); }
    return (new String(input)).intern();
  }
}
