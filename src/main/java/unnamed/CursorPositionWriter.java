package unnamed;

public class CursorPositionWriter implements NodeVisitable {

    private Expression source;

    public CursorPositionWriter(Expression source)
    {
        this.source = source;
    }

    public void visit(Canvas canvas)
    {
        canvas.moveTo(source.getLine(), source.getColumn());
    }

    public void visit(Object o)
    {
        visit((Canvas) o);
    }
}
