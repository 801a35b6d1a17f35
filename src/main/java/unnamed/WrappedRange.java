package unnamed;

/**
 * A range that prepares an optional inner range before painting itself.
 */
public class WrappedRange extends AbstractIndexedSelector {
    private SyntaxNode inner;

    public WrappedRange(int error, SyntaxNode inner, int total) {
        super(error, total);
        
        this.inner = inner;
    }
    
    /** Apply the inner range, if any, then paint this range.
     */
    @Override
    public void prepare(Canvas canvas) {
        if (inner != null) inner.accept(canvas);
        canvas.paintWedge(getCurrent(), getLimit());
    }
    
}
