/*
 * Syntax node whose Canvas visit draws nothing; non-Canvas arguments fail the cast.
 */
package unnamed;

public class NoOpVisitor
        extends SyntaxNode {

    public NoOpVisitor(int line, int column)
    {
        super(line, column);
    }

    public void accept(Canvas canvas)
    {
    }

    public void accept(Object o)
    {
        accept((Canvas) o);
    }
}
