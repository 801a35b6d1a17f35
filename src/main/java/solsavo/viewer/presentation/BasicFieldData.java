/*
 * FieldInfo whose name, text, type, value and cast type are fixed at construction and returned
 * unchanged by every getter.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Value;

/**
 * Basic implementation for the user with static information.  (The same data
 * is always provided.)
 */
public class BasicFieldData implements PresentationElement.FieldInfo {
// ------------------------------ Instance Data ------------------------------

   private int type;
   private String name, text, castType;
   private Value value;
   private boolean nullValue;

// ------------------------------- Constructor -------------------------------

   public BasicFieldData(String name, String text, int type, Value value,
                         String castType) {
      this.name = name;
      this.text = text;
      this.type = type;
      this.value = value;
      this.castType = castType;

      // Computed once here so isNull() never calls into the Value later: true when no Value was
      // supplied at all or when the supplied Value reports isNull(), so a missing value reads the
      // same as a debuggee null.
      nullValue = this.value == null || this.value.isNull();
   }

   public String getName() {
      return name;
   }

   public String getText() {
      return text;
   }

   public int getType() {
      return type;
   }

   public boolean isNull() {
      return nullValue;
   }

   public Value getValue() {
      return value;
   }

   public String getCastType() {
      return castType;
   }
}
