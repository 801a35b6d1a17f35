/*
 * Wraps a debugger void value as an evaluator-bound ValueSource: getValue returns the native value
 * unchanged, and toString and describe both return one class-wide string decoded at load time.
 */
package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

public class VoidValueWrapper extends ValueSource {
  private VoidValue voidValue;
  final ExpressionEvaluator evaluator;

  private static String description = decode(toChars(""));

  public VoidValueWrapper(ExpressionEvaluator evaluator, VoidValue nativeValue) {
    super(evaluator, JdiSafe.getValueType(nativeValue));
    this.evaluator = evaluator;
    voidValue = nativeValue;
  }

  @Override
  public Value getValue() {
    return voidValue;
  }

  @Override
  public String toString() {
    return description;
  }

  @Override
  public String describe() {
    return description;
  }

  /**
   * Only a one-character input has its character flipped with 0x32; inputs of any other length
   * pass through unchanged.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x32;
    }
    return chars;
  }

  /**
   * Decodes an encoded string constant with a repeating five-key XOR.
   */
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 22;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 50;
          break;
      }
      // Position modulo five picks the key, so characters 0 and 5 both use 22; interning lets
      // equal results share one instance.
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
