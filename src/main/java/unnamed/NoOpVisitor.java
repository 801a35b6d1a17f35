package unnamed;

public class NoOpVisitor
        extends BaseNode2 {

    public NoOpVisitor(int line, int column)
    {
        super(line, column);
    }

    public void visit(Canvas canvas)
    {
    }

    public void visit(Object o)
    {
        visit((Canvas) o);
    }
}
