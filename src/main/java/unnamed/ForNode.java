/*
 * Prepares a node made of a header and a nested selector for drawing on a Canvas. Both children
 * are visited first, then one box is painted from this node's indices, the header's source span
 * and the nested selector's current index.
 */
package unnamed;

public class ForNode extends AbstractIndexedSelector {
  private ForHeader left;
  private AbstractIndexedSelector right;
  public ForNode(int index, ForHeader l,
    AbstractIndexedSelector r, int limit) {
    super(index, limit);
    left = l;
    right = r;
  }
  @Override
  public void prepare(Canvas canvas) {
    left.accept(canvas);
    right.accept(canvas);
    if (left instanceof NodeHolder) {
      SyntaxNode node = 
        ((NodeHolder) left).getNode();
      // A NodeHolder without a node reports -1 for both ends; a header that is not a NodeHolder is
      // marked with -2 instead.
      int x = (node != null) ? node.getStart() : -1;
      int y = (node != null) ? node.getEnd() : -1;
      canvas.paintBox(getCurrent(), getPrevious(),
        x, y, right.getCurrent(), getLimit());
    } else {
      canvas.paintBox(getCurrent(), getPrevious(),
        -2, -2, right.getCurrent(), getLimit());
    }
  }
}
