/*
 * Describes a field of a debuggee type, adding lookups of its type, type name and modifiers
 * through a DebugContext.
 */
package solsavo.viewer.jgrdi;

public interface Field extends Member {
   public Type getType(DebugContext context);
   public String getTypeName(DebugContext context);
   public String getModifiers(DebugContext context);
   public Object getNativeField();
}
