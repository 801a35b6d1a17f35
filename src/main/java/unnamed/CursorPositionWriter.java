/*
 * Node visitor that has a Canvas paint a halo at its source expression's line and start position;
 * a non-Canvas argument fails the cast.
 */
package unnamed;

public class CursorPositionWriter implements NodeVisitable {

    private Expression source;

    public CursorPositionWriter(Expression source)
    {
        this.source = source;
    }

    public void accept(Canvas canvas)
    {
        canvas.paintHalo(source.getLine(), source.getStart());
    }

    public void accept(Object o)
    {
        accept((Canvas) o);
    }
}
