package unnamed;

public class NodeValueSupplier extends AccessBase {
  private LazyValueProvider parentNode;
  final ExpressionEvaluator evaluator;

  public NodeValueSupplier(ExpressionEvaluator evaluator, LazyValueProvider parentNode) {
    super(evaluator);
     
    this.evaluator = evaluator;
    this.parentNode = parentNode;
  }

  @Override
  public ExpressionResult create() throws EvaluationException
  {
    ValueSource object = null;
    if (this.parentNode != null) {
      object = this.parentNode.getValue();
    }
	 return new TypeReferenceHolder(this.evaluator, object);
  }
}
