/*
 * Yields the length of an array as an integer constant. The value comes from a wrapped provider,
 * which must hold an array holder. A null array reference raises an evaluation error instead of
 * producing a length. The node's type is set once, at construction, from the evaluator's default
 * type for a name built by the two static helpers.
 */
package unnamed;

import com.sun.jdi.ArrayReference;

final class ArrayVariable extends LazyValueProvider {
   private LazyValueProvider source2;
   final ExpressionEvaluator evaluator;
   private static String typeName = fromXorChars(toXorChars(""));

   private ArrayVariable(ExpressionEvaluator evaluator, LazyValueProvider delegate, TokenSpan span) {
      super(evaluator, span);
      this.evaluator = evaluator;
      this.source2 = delegate;
      this.setType(evaluator.getDefaultType(typeName));
   }

   @Override
   public ValueSource computeValue() throws EvaluationException {
      // The cast requires the delegate's value to be an ArrayHolder; any other value throws
      // ClassCastException.
      ArrayHolder holder = (ArrayHolder)this.source2.getValue();
      // A null reference never reaches the length call; the error carries a fresh default object
      // from the evaluator.
      if (ArrayHolder.getReference(holder) == null) {
         throw new EvaluationException(this.evaluator, this.evaluator.newDefaultObject());
      } else {
         int length = JdiSafe.getArrayLength((ArrayReference)ArrayHolder.getReference(holder));
         return new IntConstant(this.evaluator, length);
      }
   }

   @Override
   public boolean computeAvailable() {
      // Returns false whatever the delegate holds.
      return false;
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      // Only a one-character input is altered, by XOR with a fixed constant; other lengths are
      // returned unchanged.
      if (chars.length == 1)
         chars[0] = (char)(0x31 ^ chars[0]);
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, xment = chars.length; i < xment; i++) {
         char key;
         // The key cycles with period five, so index 7 takes the case-2 key; the result is
         // interned, so equal strings share one instance.
         switch (i % 5) {
            case 0:
               key = '\u0019';
               break;
            case 1:
               key = ' ';
               break;
            case 2:
               key = 'B';
               break;
            case 3:
               key = '(';
               break;
            default:
               key = '1';
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * The marker argument is ignored; this only forwards to the private constructor.
    */
   ArrayVariable(ExpressionEvaluator evaluator, LazyValueProvider delegate, TokenSpan span, BoxMapperA marker) {
      this(evaluator, delegate, span);
   }
}
