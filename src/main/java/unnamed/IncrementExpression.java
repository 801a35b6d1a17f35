package unnamed;

/*
   Resolves a named member on the value of a source expression.
*/
public final class IncrementExpression extends LazyValueProvider {
  private String name;
  private AbstractMemberFinder source;
  private boolean reverse;
  final ExpressionEvaluator evaluator;

   private IncrementExpression(ExpressionEvaluator evaluator, AbstractMemberFinder source, String name, boolean reverse, TokenSpan span)
   {
      super(evaluator, span);

		this.evaluator = evaluator;
		this.name = name;
		this.source = source;
		this.reverse = reverse;

		this.setType(this.source.getType());
   }

  @Override
  public ValueSource computeValue() throws EvaluationException {
    ValueSource object;
    ValueBase sourceValue = this.source.resolveType(true);
    ValueSource objectReference = this.evaluator.unwrapValue(sourceValue.result);
    MethodInvocationNode member = (MethodInvocationNode) this.evaluator.applyBinaryOp(objectReference, new IntConstant(this.evaluator, 1), this.name);
    member = (MethodInvocationNode) this.evaluator.convertTo(member, this.evaluator.primitiveOf(this.source.getType()));
    object = member;
    if (sourceValue.result instanceof ArrayHolder) {
      object = member.invokeMethod();
    }
    sourceValue.visit(object.getValue());
    return (!this.reverse ? object : objectReference);
  }

  @Override
  public boolean computeAvailable()
  {
    return false;
  }

  @Override
  public boolean isRequired()
  {
    return true;
  }
	IncrementExpression(ExpressionEvaluator evaluator, AbstractMemberFinder source, String name, boolean reverse, TokenSpan span, BoxMapperA accessTag)
	{
	this(evaluator, source, name, reverse, span);
	}
}
