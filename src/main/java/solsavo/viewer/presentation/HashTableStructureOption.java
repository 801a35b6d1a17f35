/*
 * Structure handler that offers the hash table structure type in a chooser; its display name is
 * computed once, when the class loads.
 */
package solsavo.viewer.presentation;

class HashTableStructureOption extends StructureHandler {
  final GenericLinkedView owner;
   private static String displayName =
      unscrambleString(scrambleChars(""));
  HashTableStructureOption(GenericLinkedView owner) {
    super(owner);
    this.owner=owner;
  }
  @Override public String toString() {
    return displayName;
  }
  @Override public GenericLinkedView.StructureType getStructureType() {
    // Uses the type stored on the handler if there is one, otherwise the owner's existing hash
    // table option, and creates a fresh hash table type only as a last resort.
    if (structureType != null) return structureType;
    
    GenericLinkedView.StructureType type = 
      owner.findOptionOfClass(GenericLinkedView.HashTableStructureType.class);
    if (type != null) return type;
        
    return new GenericLinkedView.HashTableStructureType();
  }
  private static char[] scrambleChars(String s) {
    char[] scrambled = s.toCharArray();
    // Only a single-character input is modified; inputs of other lengths reach unscrambleString as
    // they are.
    if (scrambled.length == 1) scrambled[0] ^= 0x75;
    return scrambled;
  }
  /** XOR-decodes the characters in place with a five-character key. */
  private static String unscrambleString(char[] scrambled) {
    for (int i = 0, len = scrambled.length; i < len; i++) {
      scrambled[i] ^= (char)
                      ")\t5\34u".charAt((i % 5));
    }
    return new String(scrambled).intern();
  }
  
};
