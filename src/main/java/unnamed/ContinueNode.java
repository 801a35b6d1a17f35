package unnamed;

public class ContinueNode extends AbstractIndexedSelector {
   private int stroke;

   public ContinueNode(int current, int stroke, int limit) {
      super(current, limit);
      this.stroke = stroke;
   }

   @Override
   public void prepare(Canvas canvas) {
      // Passes the stored stroke between the selector's current index and limit.
      canvas.paintRing(this.getCurrent(), this.stroke, this.getLimit());
   }
}
