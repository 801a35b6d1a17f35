/*
 * Finds a local variable whose type comes from the evaluator at construction. resolveType wraps
 * the variable in a LocalValue and, on request, fills its result with the current value converted
 * to that type.
 */
package unnamed;

import com.sun.jdi.LocalVariable;

final class LocalVariableItem extends AbstractMemberFinder {
   private LocalVariable variable;
   final ExpressionEvaluator evaluator;

   private LocalVariableItem(ExpressionEvaluator evaluator, LocalVariable variable, String owner, TokenSpan span) {
      super(evaluator, owner, span);
      this.evaluator = evaluator;
      this.variable = variable;
      this.setType(evaluator.localVariableType(this.variable));
   }

   @Override
   public boolean isNullable() {
      // Returns false for every local variable.
      return false;
   }

   @Override
   public ValueBase resolveType(boolean withValue) throws EvaluationException {
      LocalValue localValue = new LocalValue(this.evaluator, this.variable);
      // Without withValue, the result field is left as the LocalValue constructor set it.
      if (withValue) {
         localValue.result = this.evaluator.toMirror(this.evaluator.getLocalValue(this.variable, null), this.getType());
      }

      return localValue;
   }

   @Override
   public boolean computeAvailable() {
      return false;
   }

   /**
    * The marker argument is ignored; this only forwards.
    */
   LocalVariableItem(ExpressionEvaluator evaluator, LocalVariable variable, String owner, TokenSpan span, BoxMapperA marker) {
      this(evaluator, variable, owner, span);
   }
}
