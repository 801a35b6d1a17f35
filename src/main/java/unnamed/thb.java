package unnamed;

public class thb implements ChildNode {
   private int index;
   private WrappedBlock decoration;
   private int offset;

   public thb(int index, WrappedBlock decoration, int offset) {
      this.index = index;
      this.decoration = decoration;
      this.offset = offset;
   }

   /**
    * Generates the decoration before positioning, so placement applies to freshly generated
    * content.
    */
   public void process(Canvas canvas) {
      this.decoration.generate(canvas);
      canvas.setPosition(this.index, this.offset);
   }

   @Override
   public void process(Object obj) {
      // Casts unchecked; a non-Canvas argument throws ClassCastException.
      this.process((Canvas)obj);
   }
}
