/*
 * Refers to a value inside a member, with an optional label, index and position. toString prints
 * the owner's text. When a label is present, it appends a fixed prefix, the label and a closing
 * bracket.
 */
package unnamed;

class ValueRef {
   private MemberInfo owner;
   private int index;
   private String label;
   private int position;
   private static String labelPrefix = fromXorChars(toXorChars(""));

   public ValueRef(MemberInfo owner) {
      // Uses index 0, no label and position 0, so toString is just the owner's text.
      this(owner, 0, null, 0);
   }

   public ValueRef(MemberInfo owner, int index, String label, int position) {
      this.owner = owner;
      this.index = index;
      this.label = label;
      this.position = position;
   }

   @Override
   public String toString() {
      if (this.label != null)
         return this.owner.toString() + labelPrefix + this.label + "]";
      else
         return this.owner.toString();
   }

   /**
    * Only a one-character input is altered, by XOR with a fixed constant.
    */
   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] = (char)(0x55 ^ chars[0]);
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, xment = chars.length; i < xment; i++) {
         char key;
         // Each char is XORed with one of five keys chosen by index mod 5; the result is interned.
         switch (i % 5) {
            case 0:
               key = 'B';
               break;
            case 1:
               key = '6';
               break;
            case 2:
               key = '\u007f';
               break;
            case 3:
               key = '\u001e';
               break;
            default:
               key = 'U';
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
