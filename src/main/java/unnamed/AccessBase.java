package unnamed;

public abstract class AccessBase extends ViewBinding {
   final ExpressionEvaluator evaluator;

   public AccessBase(ExpressionEvaluator evaluator) {
      this.evaluator = evaluator;
      super(evaluator);
   }

   public AccessBase(ExpressionEvaluator evaluator, TokenSpan span) {
      this.evaluator = evaluator;
      super(evaluator, span);
   }

   public abstract ExpressionResult create() throws EvaluationException;
}
