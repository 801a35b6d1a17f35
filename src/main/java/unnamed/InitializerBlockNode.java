/*
 * Has the wrapped block paint onto the canvas first, then paints a tick from start to end; the
 * Object overload casts its argument to Canvas and delegates to that method.
 */
package unnamed;

public class InitializerBlockNode implements NodeVisitable {
   private int start;
   private WrappedBlock decoration;
   private int end;

   public InitializerBlockNode(int start, WrappedBlock decoration, int end) {
      this.start = start;
      this.decoration = decoration;
      this.end = end;
   }

   public void accept(Canvas canvas) {
      this.decoration.accept(canvas);
      canvas.paintTick(this.start, this.end);
   }

   @Override
   public void accept(Object canvas) {
      this.accept((Canvas)canvas);
   }
}
