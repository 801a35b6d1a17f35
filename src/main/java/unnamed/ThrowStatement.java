package unnamed;

/**
 * A throw statement: the thrown object ends the evaluation as an EvaluationException.
 */
class ThrowStatement extends AccessBase {
    private LazyValueProvider operand;

    ThrowStatement(ExpressionEvaluator evaluator, LazyValueProvider operand) {
        super(evaluator);
        this.operand = operand;
    }

    @Override
    public ExpressionResult create() throws EvaluationException {
        throw new EvaluationException(evaluator, (ArrayHolder) evaluator.unwrapValue(operand.getValue()));
    }
}
