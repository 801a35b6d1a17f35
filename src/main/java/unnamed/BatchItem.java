/*
 * Key and label pair whose toString shows the key. Items are ordered by key ignoring case, then by
 * exact key, then by label, and equality and hashing use both fields.
 */
package unnamed;

public class BatchItem implements Comparable {
   private String key;
   private String label;

   public BatchItem(String key, String label) {
      this.key = key;
      this.label = label;
   }

   @Override
   public String toString() {
      return this.key;
   }

   public String getKey() {
      return this.key;
   }

   public String getLabel() {
      return this.label;
   }

   public String getAltLabel() {
      return this.label;
   }

   /**
    * Ties under compareToIgnoreCase fall back to compareTo, so "ABC" sorts before "abc" (65 < 97).
    * Only an identical key and label give 0, which matches equals.
    */
   public int compareWith(BatchItem other) {
      int result = this.key.compareToIgnoreCase(other.key);
      if(result != 0) {
         return result;
      } else {
         result = this.key.compareTo(other.key);
         return result != 0?result:(this.label.compareTo(other.label));
      }
   }

   @Override
   public boolean equals(Object object) {
      if(!(object instanceof BatchItem)) {
         return false;
      } else {
         BatchItem other = (BatchItem)object;
         return !this.key.equals(other.key)?false:this.label.equals(other.label);
      }
   }

   @Override
   public int hashCode() {
      // Key "a" and label "b" give 97 * 8731 + 98 = 847005; large values wrap under int
      // arithmetic.
      return this.key.hashCode() * 8731 + this.label.hashCode();
   }

   /**
    * Throws ClassCastException for anything that is not a BatchItem.
    */
   public int compareTo(Object object) {
      return this.compareWith((BatchItem)object);
   }

   // synthetic accessor
   static String getLabel(BatchItem item) {
      return item.label;
   }

   // synthetic accessor
   static String setKey(BatchItem item, String key) {
      // Key feeds hashCode and compareWith, so reassigning it changes the item's hash and sort
      // position while it sits in a hashed or sorted collection.
      item.key = key;
      return key;
   }

   // synthetic accessor
   static String setLabel(BatchItem item, String label) {
      item.label = label;
      return label;
   }
}
