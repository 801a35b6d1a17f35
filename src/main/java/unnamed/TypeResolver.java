/*
 * Type operation whose combine keeps the left type when inverted is set, and otherwise asks the
 * evaluator to promote both types.
 */
package unnamed;

import com.sun.jdi.Type;

public final class TypeResolver extends TypeOperation {
   private TypeResolver(ExpressionEvaluator evaluator, LazyValueProvider leftOperand, TokenSpan leftSpan, LazyValueProvider rightOperand, String name, TokenSpan rightSpan, boolean unary) {
      super(evaluator, leftOperand, leftSpan, rightOperand, name, rightSpan, unary);
   }

   @Override
   public Type combine(Type left, Type right) {
      return inverted?left:this.evaluator.promoteType(left, right);
   }

   /**
    * Forwards all arguments except tag to the private constructor, which cannot otherwise be
    * reached from outside.
    */
   TypeResolver(ExpressionEvaluator evaluator, LazyValueProvider leftOperand, TokenSpan leftSpan, LazyValueProvider rightOperand, String name, TokenSpan rightSpan, boolean unary, BoxMapperA tag) {
      this(evaluator, leftOperand, leftSpan, rightOperand, name, rightSpan, unary);
   }
}
