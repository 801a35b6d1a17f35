/*
 * A callback that receives a two-dimensional boolean grid together with layout parameters.
 */
package unnamed;

public interface GridVisitor
{
    void visit(final boolean[][] grid, final LayoutParams params);
}
