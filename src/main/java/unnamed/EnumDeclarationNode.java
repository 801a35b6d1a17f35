/*
 * Holds a condition, a repeat and an otherwise expression with their op lists and an arrow type
 * over a source range, and prepares them on a canvas: every op accepts the canvas first, then one
 * triangle is painted.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class EnumDeclarationNode extends AbstractIndexedSelector implements CompositeVisitor
{
    private Expression condition;
    private int arrowType;
    private List conditionOps;
    private Expression repeat;
    private List repeatOps;
    private Expression otherwise;


    public EnumDeclarationNode (int start, int type, Expression exception,
                           List ops, Expression content,
                           List repeatOps, Expression otherwise,
                           int end)
    {
        super(start, end);
        this.condition = exception;
        this.arrowType = type;
        this.conditionOps = ops;
        this.repeat = content;
        this.repeatOps = repeatOps;
        this.otherwise = otherwise;
    }


    @Override
    public void prepare (Canvas canvas)
    {
        Iterator i = conditionOps.iterator();
        // Condition ops must be BlockItem and repeat ops NodeVisitable, or the cast throws; they
        // all run before the paint, condition ops first.
        while (i.hasNext())
            ((BlockItem) i.next()).accept(canvas);
        i = repeatOps.iterator();
        while (i.hasNext())
            ((NodeVisitable) i.next()).accept(canvas);
        canvas.paintTriangle(getCurrent(), arrowType, condition, repeat, otherwise, getLimit());
    }


}
