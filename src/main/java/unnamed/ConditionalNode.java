package unnamed;

/**
 * The conditional expression: condition ? whenTrue : whenFalse.
 */
public class ConditionalNode extends SyntaxNode {
    private final SyntaxNode condition;
    private final SyntaxNode whenTrue;
    private final SyntaxNode whenFalse;

    public ConditionalNode(SyntaxNode condition, SyntaxNode whenTrue, SyntaxNode whenFalse) {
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
