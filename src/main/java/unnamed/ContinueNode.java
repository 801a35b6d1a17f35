package unnamed;

public class ContinueNode extends AbstractIndexedSelector {
   private int labelDepth;

   public ContinueNode(int current, int labelDepth, int limit) {
      super(current, limit);
      this.labelDepth = labelDepth;
   }

   @Override
   public void prepare(Canvas canvas) {
      // Passes the stored label depth between the selector's current index and limit.
      canvas.paintRing(this.getCurrent(), this.labelDepth, this.getLimit());
   }
}
