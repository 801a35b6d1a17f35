/*
 * Compares two boolean operands and yields a new boolean literal whose sense depends on whether
 * the operator name equals a class-wide string. Each operand's value is fetched lazily, unwrapped
 * through the evaluator and cast to BooleanLiteral. Instances are built only through the package
 * constructor that takes a BoxMapperA marker, which delegates to the private one.
 */
package unnamed;

public final class EqualityComparison
    extends BinaryExpression {
  // =======================================
  // FIELDS

  final ExpressionEvaluator evaluator;

  // =======================================
  // CONSTRUCTION

  private EqualityComparison(ExpressionEvaluator evaluator,
      LazyValueProvider left,
      LazyValueProvider right,
      String funcName, TokenSpan backing
      ) {
    super(evaluator,
        left, right,
        funcName, backing,
        false);
    this.evaluator = evaluator;
    // The node's type is set once, from the evaluator's default type for the first class-wide
    // string.
    setType(evaluator.getDefaultType(encodedStrings[0]));
  }

  // =======================================
  // COMMANDS

  @Override
  public ValueSource computeValue() throws EvaluationException {
    // Both casts throw ClassCastException if an operand does not unwrap to a BooleanLiteral.
    BooleanLiteral tmb1 =
        (BooleanLiteral) evaluator.unwrapValue(
        left.getValue());
    BooleanLiteral tmb2 =
        (BooleanLiteral) evaluator.unwrapValue(
        right.getValue());
    // Java's == groups left to right, so this computes (a == b) == nameMatches: when the name
    // equals the second string the result is a == b, otherwise its negation. For a = true and b =
    // false it gives false when the name matches and true when it does not.
    return new BooleanLiteral(evaluator,
        BooleanLiteral.booleanValue(tmb1) ==
        BooleanLiteral.booleanValue(tmb2) ==
        name.equals(encodedStrings[1]));
  }

  // =======================================
  // UTILITIES
  
  EqualityComparison(ExpressionEvaluator evaluator, LazyValueProvider left, LazyValueProvider right, String funcName, TokenSpan backing, BoxMapperA marker) {
    // The marker argument is ignored; it only gives this constructor a signature distinct from the
    // private one.
    this(evaluator, left, right, funcName, backing);
  }
  private static char[] decodeChars(String s)
  {
    char[] inChars = s.toCharArray();
    if(inChars.length == 1)
      inChars[0] ^= '\017';
    return inChars;
  }
  
  private static String decodeString(char[] inChars)
  {
      char[] key = {32, 32, 115, 58, 15};
      char[] outChars = inChars;
      for(int i = 0; i < outChars.length; i++)
        outChars[i] = (char)(outChars[i] ^ key[i % key.length]);
      return new String(outChars).intern();
    
  }
/**
 * Filled when the class loads; index 0 names the result type and index 1 is the operator name that
 * makes computeValue return plain equality.
 */
private static String encodedStrings[] = {
    decodeString(decodeChars("")), 
    decodeString(decodeChars(""))
  };
}
