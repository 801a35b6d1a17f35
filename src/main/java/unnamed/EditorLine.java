package unnamed;

public class EditorLine {
   private int start;
   private int cursor;
   private int end;
   private int marker;
   protected int maxLength;
   protected int width;
   protected char[] buffer;
   protected char[] scratch;
   private int tokenStart;
   private char[] leftBuffer;
   private char[] rightBuffer;
   private int limit;
   private int flags;
   private LinkedNode layout;
   final TextEditorPanel owner;

   /**
    * Buffers start at 11 chars and marker at -1, which the class treats as no mark set.
    */
   public EditorLine(TextEditorPanel owner) {
      this.owner = owner;
      this.buffer = new char[11];
      this.scratch = new char[11];
      this.marker = -1;
   }

   public int getWidth() {
      return this.width;
   }

   /**
    * True only once a layout node has been assigned.
    */
   public boolean hasLayout() {
      return this.layout != null;
   }

}
