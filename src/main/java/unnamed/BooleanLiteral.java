package unnamed;

import com.sun.jdi.Value;

public class BooleanLiteral extends MethodInvocationNode {
   private boolean value;
   final ExpressionEvaluator evaluator;
   private static String text = BooleanLiteral.xorToString(BooleanLiteral.xorToChars(""));

   public BooleanLiteral(ExpressionEvaluator evaluator, boolean value) {
      super(evaluator, evaluator.getDefaultType(text));
      this.evaluator = evaluator;
      this.value = value;
   }

   @Override
   public String toString() {
      return String.valueOf(this.value);
   }

   @Override
   public Value getValue() {
      return this.evaluator.vm.mirrorOf(this.value);
   }

   public void toggle() {
      this.value = !this.value;
   }

   @Override
   public String describe() {
      return Boolean.valueOf(this.value).toString();
   }

   @Override
   public String getSuffix() {
      return "";
   }

   // synthetic accessor
   static boolean booleanValue(BooleanLiteral node) {
      return node.value;
   }


   private static char[] xorToChars(String source) {
      char[] chars = source.toCharArray();
      return chars.length == 1 ? new char[]{(char)(chars[0] ^ '=')} : chars;
   }

   private static String xorToString(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key = 0;
         switch(i % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 123;
            break;
         case 2:
            key = 11;
            break;
         case 3:
            key = 103;
            break;
         default:
            key = 61;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
