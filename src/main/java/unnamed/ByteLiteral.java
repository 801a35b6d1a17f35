/*
 * Holds a byte constant as an expression tree node whose type is the evaluator's default type for
 * a class-wide name. It yields its value as a mirror through the evaluator's vm, and converts
 * itself into the other numeric and char literal nodes by widening or casting. Asking for the byte
 * form returns this same object. Its text form is the signed decimal number with no suffix.
 */
package unnamed;

import com.sun.jdi.Value;

public class ByteLiteral extends TypeTreeNode {
  
  private byte value;
  
  final ExpressionEvaluator evaluator;
  /**
   * Computed once when the class loads, before any constructor runs, and used only as the type
   * name passed to getDefaultType.
   */
  private static String encodedStrings = decodeString(decodeChars(""));

  public ByteLiteral(ExpressionEvaluator evaluator, byte number) {
    super(evaluator, evaluator.getDefaultType(encodedStrings)
        );
    this.evaluator = evaluator;
    value = number;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  @Override
  public Value getValue() {
    return evaluator.vm.mirrorOf(value);
  }

  @Override
  public DoubleLiteral createCollection() {
    return new DoubleLiteral(evaluator, value);
  }

  @Override
  public FloatLiteral createArray() {
    return new FloatLiteral(evaluator, value);
  }

  @Override
  public LongLiteral createPrimitive() {
    return new LongLiteral(evaluator,
        value);
  }

  @Override
  public IntConstant createClass() {
    return new IntConstant(evaluator, value);
  }

  @Override
  public ShortLiteral createInterface() {
    // Byte to short keeps every value, so -5 stays -5; the cast only matches the constructor's
    // parameter type.
    return new ShortLiteral(evaluator, (short) value);
  }

  @Override
  public CharLiteral createField() {
    // A negative byte is sign-extended before it becomes a char, so -1 turns into the char 65535,
    // not 255.
    return new CharLiteral(evaluator, (char) value);
  }

  @Override
  public ByteLiteral createMethod() {
    return this;
  }

  @Override
  public String describe() {
    // Integer.toString prints the signed value, so the bit pattern 0xC8 appears as -56.
    return Integer.toString(value);
  }

  @Override
  public String getSuffix() {
    // An empty suffix means the text form is the bare number.
    return "";
  }
  private static char[] decodeChars(String s)
  {
    char[] inChars = s.toCharArray();
    if(inChars.length == 1)
      inChars[0] ^= 'b';
    return inChars;
  }
  
  private static String decodeString(char[] inChars)
  {
      char[] key = {62, 82, 99, 55, 98};
      char[] outChars = inChars;
      for(int i = 0; i < outChars.length; i++)
        outChars[i] = (char)(outChars[i] ^ key[i % key.length]);
      return new String(outChars).intern();
    
  }
}
