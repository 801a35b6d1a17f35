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
		setType(ExpressionEvaluator.access$4200(expressionevaluator, this.operand.getType()));
	}

	@Override
	public ValueSource evaluate() throws EvaluationException
	{
		CharValueVisitor ret = ExpressionEvaluator.access$3400(evaluator, operand.getValue());
		ret.visitChar(suffix);
		return ret;
	}

	@Override
	public boolean isConstant()
	{
		return operand.hasConstantValue();
	}

	CharExpressionResolver(ExpressionEvaluator expressionevaluator, LazyValueProvider LazyValueProvider, char c, TokenSpan tokengroup, BoxMapperA boxmappera)
	{
		this(expressionevaluator, LazyValueProvider, c, tokengroup);
	}
}
