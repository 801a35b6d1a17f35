package unnamed;

public final class CharExpressionResolver extends LazyValueProvider
{
	private char suffix;
	private LazyValueProvider operand;
	final ExpressionEvaluator evaluator;

	private CharExpressionResolver(ExpressionEvaluator expressionevaluator, LazyValueProvider operand, char c, TokenSpan range)
	{
		super(expressionevaluator, range);
		evaluator = expressionevaluator;
		this.operand = operand;
		suffix = c;
		setType(expressionevaluator.unboxedPrimitiveType(this.operand.getType()));
	}

	@Override
	public ValueSource computeValue() throws EvaluationException
	{
		CharValueVisitor ret = evaluator.coerceToObject(operand.getValue());
		ret.visitChar(suffix);
		return ret;
	}

	@Override
	public boolean computeAvailable()
	{
		return operand.isAvailable();
	}

	CharExpressionResolver(ExpressionEvaluator expressionevaluator, LazyValueProvider LazyValueProvider, char c, TokenSpan tokengroup, BoxMapperA boxmappera)
	{
		this(expressionevaluator, LazyValueProvider, c, tokengroup);
	}
}
