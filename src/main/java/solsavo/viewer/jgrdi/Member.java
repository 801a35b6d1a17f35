/*
 * Common view of a type member such as a Field: its name, static and synthetic flags, declaring
 * type, accessibility from another type, and a hash.
 */
package solsavo.viewer.jgrdi;

public interface Member {
   public String getName();
   public boolean isStatic();
   public Type getDeclaringType(DebugContext context);
   public boolean isSynthetic();
   public boolean isAccessible(DebugContext debugContext, Type accessor);
   public long getHash();
}
