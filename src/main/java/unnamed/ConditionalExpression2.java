package unnamed;

/**
 * The conditional expression: condition ? whenTrue : whenFalse.
 */
public class ConditionalExpression2 extends BaseNode2 {
    private final BaseNode2 condition;
    private final BaseNode2 whenTrue;
    private final BaseNode2 whenFalse;

    public ConditionalExpression2(BaseNode2 condition, BaseNode2 whenTrue, BaseNode2 whenFalse) {
        super(condition.getStart(), whenFalse.getEnd());
        this.condition = condition;
        this.whenTrue = whenTrue;
        this.whenFalse = whenFalse;
    }

    public void accept(Canvas canvas) {
        condition.accept(canvas);
        whenTrue.accept(canvas);
        whenFalse.accept(canvas);
    }
}
