/*
 * Abstract base for ViewBinding subclasses that keep the evaluator they were built with and build
 * an ExpressionResult in create().
 */
package unnamed;

public abstract class AccessBase extends ViewBinding {
   final ExpressionEvaluator evaluator;

   public AccessBase(ExpressionEvaluator evaluator) {
      super(evaluator);
      this.evaluator = evaluator;
   }

   public AccessBase(ExpressionEvaluator evaluator, TokenSpan span) {
      super(evaluator, span);
      this.evaluator = evaluator;
   }

   public abstract ExpressionResult create() throws EvaluationException;
}
