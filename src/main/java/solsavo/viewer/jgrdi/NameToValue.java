/*
 * Read-only pair of a variable name and its Value, passed in the additionalVars array of
 * DebugContext.evaluate.
 */
package solsavo.viewer.jgrdi;

public class NameToValue {
   private String name;
   private Value value;
 
   public NameToValue(String name, Value value) {
      this.name = name;
      this.value = value;
   }
 
   public String getName() {
      return name;
   }

   public Value getValue() {
      return value;
   }
}
