package unnamed;

public class InitializerBlockNode implements NodeVisitable {
   private int index;
   private WrappedBlock decoration;
   private int offset;

   public InitializerBlockNode(int index, WrappedBlock decoration, int offset) {
      this.index = index;
      this.decoration = decoration;
      this.offset = offset;
   }

   /**
    * Generates the decoration before positioning, so placement applies to freshly generated
    * content.
    */
   public void accept(Canvas canvas) {
      this.decoration.accept(canvas);
      canvas.paintTick(this.index, this.offset);
   }

   @Override
   public void accept(Object obj) {
      // Casts unchecked; a non-Canvas argument throws ClassCastException.
      this.accept((Canvas)obj);
   }
}
