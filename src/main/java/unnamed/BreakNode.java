/*
 * A span selector that, when prepared, asks the canvas to paint from its current position to its
 * limit, passing its stored depth as the middle argument.
 */
package unnamed;

public class BreakNode extends AbstractIndexedSelector {

  private int labelDepth;

  public BreakNode(int start, int labelDepth, int end) {
    super(start, end);
    this.labelDepth = labelDepth;
  }

  @Override
  public void prepare(Canvas colorSet) {
    colorSet.paintSpan(getCurrent(), labelDepth, this.getLimit());
  }
}
