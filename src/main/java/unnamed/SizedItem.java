package unnamed;

public abstract class SizedItem implements NodeVisitable {
   private int originX;
   private int originY;

   public SizedItem(int x, int y) {
      this.originX = x;
      this.originY = y;
   }
}
