/*
 * Result of DebugContext.evaluate: a Value, the declared type of the expression and a needParen
 * flag. The two-argument constructor delegates with true.
 */
package solsavo.viewer.jgrdi;

public class ValueAndType {
   private Value value;
   private Type declaredType;
   /**
    * The initializer is always overwritten by one of the constructors, so the effective default
    * comes from the delegation below.
    */
   private boolean needParen = true;
 
   public ValueAndType(Value value, Type declaredType, boolean needParen) {
      this.value = value;
      this.declaredType = declaredType;
      this.needParen = needParen;
   }
 
   public ValueAndType(Value value, Type declaredType) {
      this(value, declaredType, true);
   }

   public Value getValue() {
      return value;
   }

   public Type getDeclaredType() {
      return declaredType;
   }

   public boolean getNeedParen() {
      return needParen;
   }
}
