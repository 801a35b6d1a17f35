/*
 * Orders JDI fields by one of four modes, and at class load each mode's label is mapped to one
 * shared comparator instance. compare casts both objects to fields and delegates to compareFields,
 * which turns disconnect, out-of-memory and collected-object exceptions into 0. compareByMode
 * applies the mode's primary key, then breaks ties by field name ignoring case (skipped in
 * declaring-type mode), and finally by the fields' natural order.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
* Comparator for two field meta data objects, which allows sorting on
* any of a number of properties.
*/    
   public class FieldComparator implements Comparator {
   /**
    * Mode values double as indexes into labels, so they must stay within 0 to COUNT - 1.
    */
   public static final int DECLARING_TYPE      = 0;
   public static final int DECLARING_TYPE_NAME = 1;
   public static final int NAME                = 2;
   public static final int TYPE_NAME           = 3;  
    
   /**
    * COUNT fixes the size of labels, and count() reports labels.length, so the two always agree.
    */
   private static final int COUNT = 4;  
   private static String[] labels = new String[COUNT];

   static {
      // Each label passes an encoded literal through toXorChars and then decodeStrings, and is
      // stored at the index of its mode.
      labels[DECLARING_TYPE]      = decodeStrings(toXorChars(""));
      labels[DECLARING_TYPE_NAME] = decodeStrings(toXorChars(""));
      labels[NAME]                = decodeStrings(toXorChars(""));
      labels[TYPE_NAME]           = decodeStrings(toXorChars(""));
   }
   
   private static Map byLabel = new HashMap(); 
      // Maps labels to sort-by instances.
   
   static {
      for (int i = 0; i < COUNT; i++) {
         // This block must come after the labels block, since static initializers run in textual
         // order; run first, it would key every entry by null.
         byLabel.put(labels[i],  new FieldComparator(i));
      }
   }

   private int mode;
  
   //-------------------------------------------------------------------------
   /**
   * Creates a comparator for the given sort mode.
   */
   public FieldComparator(int mode) {
      // Any int is accepted; a mode outside the four constants skips every primary key and uses
      // the name and natural-order comparison.
      this.mode = mode;
   }
 
   
   //-------------------------------------------------------------------------
   /**
   * Returns the number of ways that fields can be sorted.
   */
   public static int count() {
      return labels.length;
   }
   
    
   //-------------------------------------------------------------------------
   /**
   * Returns descriptive name for the ith sorting order.
   */
   public static String label(int i) {
      // Throws ArrayIndexOutOfBoundsException for i outside 0 to count() - 1.
      return labels[i];
   }
   
   
   //-------------------------------------------------------------------------
   /**
   * Returns the comparator instance for the specified sort label.
   */
   public static FieldComparator fromLabel(String label) {
      // Returns null for a label that was not registered; otherwise returns the instance created
      // once for that mode at class load.
      return (FieldComparator) byLabel.get(label);      
   }
   

   //-------------------------------------------------------------------------
   /**
   * Compares the specified fields, returning 0 if there is an exception
   * that makes the objects impossible to compare.
   */
   public int compareFields(com.sun.jdi.Field left, com.sun.jdi.Field right) {
      try {
         return compareByMode(left, right);
      }
      catch (com.sun.jdi.VMDisconnectedException exc) {
      }
      catch (com.sun.jdi.VMOutOfMemoryException exc) {
      }
      catch (com.sun.jdi.ObjectCollectedException exc) {
      }
      // Reached only when one of the caught JDI exceptions interrupted the comparison, so the pair
      // counts as equal; other runtime exceptions still propagate.
      return 0;
   }
   
   
   //-------------------------------------------------------------------------
   private int compareByMode(com.sun.jdi.Field left, com.sun.jdi.Field right) {
      // Declaring-type mode compares the reference types through AccessUtil.compareTypes; on a tie
      // it skips the name step below.
      if (mode == DECLARING_TYPE) {
         int value = AccessUtil.compareTypes(left.declaringType(), 
                                         right.declaringType());
         if (value != 0) {
            return value;
         }                        
      }
      else if (mode == DECLARING_TYPE_NAME) {
         // Declaring type names are compared ignoring case, so a type named alpha sorts before
         // Zeta, an order a plain compareTo would reverse.
         int value = left.declaringType().name().compareToIgnoreCase(
                          right.declaringType().name());
         if (value != 0) {
            return value;
         }                        
      }
      else if (mode == TYPE_NAME) {
         // Type names are compared as strings ignoring case; equal names fall through to the
         // field-name step.
         int value = left.typeName().compareToIgnoreCase(
                          right.typeName());
         if (value != 0) {
            return value;
         }                        
      }
      

      // Reached on a declaring-type tie; field names are not consulted in this mode.
      if (mode == DECLARING_TYPE) {
         // Fall back to the fields' natural order.
         return left.compareTo(right);
      }
      
      // Ignore case when sorting field names alphabetically.
      int value = left.name().compareToIgnoreCase(right.name());
      if (value != 0) {
         return value;
      }                        
      // Natural order breaks the last tie, so fields whose names differ only in case, such as x
      // and X, still get a definite order.
      return left.compareTo(right);
                           
   }


   //-------------------------------------------------------------------------
   public int compare(Object left, Object right) {
      // Throws ClassCastException if either argument is not a JDI field; that exception is not
      // caught here.
      return compareFields((com.sun.jdi.Field) left, 
                              (com.sun.jdi.Field) right);
   }


   //---------------------------------------------------------------------------
   private static char[] toXorChars(String s) {
      // Only a single-character input gets an extra XOR on its one char; inputs of other lengths
      // are returned as converted.
      char[] temp = s.toCharArray();
      if (temp.length == 1) {
         temp[0] ^= '\006';
      }
      return temp;
   }


   //---------------------------------------------------------------------------
   private static String decodeStrings(char[] temp) {
      int index = 0;
      for (int count = temp.length; count > index; index++) {
         // Each char is XORed in place with a key char picked by its index modulo 5, so the key
         // repeats every five positions.
         temp[index] ^= (index % 5 == 0 ? 'Q' : (index % 5 == 1 ? '#' :
                        (index % 5 == 2 ? 'V' : (index % 5 == 3 ? '\037' :
                        '\006'))));
      }
      String decodedString = new String(temp);
      // Interning returns the canonical instance, so equal labels are the same String object.
      return decodedString.intern();
   }
   

}
