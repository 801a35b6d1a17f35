package unnamed;

/**
 * A node of the parsed program; it covers the source from start to end and emits itself to a Canvas.
 */
public abstract class SyntaxNode implements BlockItem {
    private final int start;
    private final int end;

    public SyntaxNode(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public abstract void accept(Canvas canvas);

    public void accept(Object canvas) {
        accept((Canvas) canvas);
    }

    // Whether the node is a plain name or literal.
    public boolean isSimple() {
        return false;
    }
}
