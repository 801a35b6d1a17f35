/*
 * Abstract visitable node that stores an origin point given as x and y.
 */
package unnamed;

public abstract class ForHeader implements NodeVisitable {
   private int originX;
   private int originY;

   public ForHeader(int x, int y) {
      this.originX = x;
      this.originY = y;
   }
}
