/*
 * Structure handler that offers the array structure type in a chooser; its display name is
 * computed once, when the class loads.
 */
package solsavo.viewer.presentation;

class ArrayStructureOption extends StructureHandler {
  final GenericLinkedView owner;
   private static String displayName =
      unscrambleString(scrambleChars(""));
  ArrayStructureOption(GenericLinkedView owner) {
    super(owner);
    this.owner=owner;
  }
  @Override public String toString() {
    return displayName;
  }
  @Override public GenericLinkedView.StructureType getStructureType() {
    // Prefers the type already held by the handler, then one the owner already has among its
    // options, and creates a new array type only when both are missing, so an existing instance is
    // reused.
    if (structureType != null) return structureType;
    
    GenericLinkedView.StructureType type = owner.findOptionOfClass(GenericLinkedView.ArrayStructureType.class);
    if (type != null) return type;
    
    return new GenericLinkedView.ArrayStructureType();
    
  }
  
   private static char[] scrambleChars(String s) {
      char[] scrambled = s.toCharArray();
      // Only a one-character input is altered here; input of any other length passes through
      // unchanged before unscrambleString runs.
      if (scrambled.length == 1) scrambled[0] ^= 0x53;
      return scrambled;
   }
   /** XOR-decodes the characters in place with a five-character key. */
   private static String unscrambleString(char[] scrambled) {
      for (int i = 0, len = scrambled.length; i < len; i++) {
         scrambled[i] ^= (char)
                         "-Y\1nS".charAt((i % 5));
      }
      return new String(scrambled).intern();
   }
  
};
