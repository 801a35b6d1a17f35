package unnamed;

import com.sun.jdi.Type;

public final class TypeResolver extends TypeOperation {
   final ExpressionEvaluator evaluator;

   private TypeResolver(ExpressionEvaluator evaluator, Operand leftOperand, TokenSpan leftSpan, Operand rightOperand, String name, TokenSpan rightSpan, boolean flag) {
      this.evaluator = evaluator;
      super(evaluator, leftOperand, leftSpan, rightOperand, name, rightSpan, flag);
   }

   @Override
   public Type combine(Type left, Type right) {
      return useLeftType?left:ExpressionEvaluator.combineTypes(this.evaluator, left, right);
   }

   TypeResolver(ExpressionEvaluator evaluator, Operand leftOperand, TokenSpan leftSpan, Operand rightOperand, String name, TokenSpan rightSpan, boolean flag, EvaluatorAccessTag tag) {
      this(evaluator, leftOperand, leftSpan, rightOperand, name, rightSpan, flag);
   }
}
