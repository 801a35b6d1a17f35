package unnamed;

public class BreakNode extends AbstractIndexedSelector {

  private int offsetY;

  public BreakNode(int len, int y, int col) {
    super(len, col);
    this.offsetY = y;
  }

  @Override
  public void prepare(Canvas colorSet) {
    colorSet.paintSpan(getCurrent(), offsetY, this.getLimit());
  }
}
