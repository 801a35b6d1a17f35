/*
 * Structure handler that offers the binary tree structure type in a chooser; its display name is
 * computed once, when the class loads.
 */
package solsavo.viewer.presentation;

class BinaryTreeStructureOption extends StructureHandler {
  final GenericLinkedView owner;
   private static String displayName =
      unscrambleString(scrambleChars(""));
  BinaryTreeStructureOption(GenericLinkedView owner) {
    super(owner);
    this.owner=owner;
  }
  @Override public String toString() {
    return displayName;
  }
  @Override public GenericLinkedView.StructureType getStructureType() {
    // Prefers the handler's own type, then a binary tree type the owner already holds among its
    // options, and builds a new one only if that lookup returns null.
    if (structureType != null) return structureType;
    
    GenericLinkedView.StructureType type = owner.findOptionOfClass(GenericLinkedView.BinaryTreeStructureType.class);
    if (type != null) return type;
    
    return new GenericLinkedView.BinaryTreeStructureType();
    
  }
  
   private static char[] scrambleChars(String s) {
      char[] scrambled = s.toCharArray();
      // Alters the input only when it is exactly one character long; any other length is returned
      // unchanged for unscrambleString to process.
      if (scrambled.length == 1) scrambled[0] ^= 0x2d;
      return scrambled;
   }
   /** XOR-decodes the characters in place with a five-character key. */
   private static String unscrambleString(char[] scrambled) {
      for (int i = 0, len = scrambled.length; i < len; i++) {
         scrambled[i] ^= (char)
                         "c`\0271-".charAt((i % 5));
      }
      return new String(scrambled).intern();
   }
  
};
