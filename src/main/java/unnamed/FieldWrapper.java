package unnamed;

import com.sun.jdi.ClassNotLoadedException;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Type;

/**
* Wraps the native JDI field reference by hiding it behind
* the solsavo.viewer.jgrdi.Field interface.
*/
public class FieldWrapper implements solsavo.viewer.jgrdi.Field {

   private com.sun.jdi.Field field;
      // The real field reference wrapped by this one.

   //-------------------------------------------------------------------------
   /**
   * Wraps the given JDI field.
   */
   public FieldWrapper(com.sun.jdi.Field field) {
      this.field = field;
   }

   //-------------------------------------------------------------------------
   public Object getNativeField() {
      return field;
   }

   public String getName() {
      return field.name();
   }

   public boolean isStatic() {
      return field.isStatic();
   }

   public boolean isPrivate() {
      return field.isPrivate();
   }

   public boolean isSynthetic() {
      return field.isSynthetic();
   }

   public Type getDeclaringType(DebugContext context) {
      return TypeWrapper.declaringTypeOf(field);
   }

   public boolean isAccessible(DebugContext debugContext, Type accessor) {
      return TypeWrapper.isAccessibleTo(field, accessor);
   }

   /**
   * @return a value of the field's name and type, the same in every run.
   */
   public long getHash() {
      return 31L * field.name().hashCode() + field.signature().hashCode();
   }

   public Type getType(DebugContext context) {
      try {
         return new TypeWrapper(field.type());
      } catch (ClassNotLoadedException e) {
         try {
            return context.getType(field.typeName());
         } catch (NoSuchTypeException e1) {
            return null;
         }
      }
   }

   public String getTypeName(DebugContext context) {
      return field.typeName();
   }

   public String getModifiers(DebugContext context) {
      return AccessUtil.modifiersOf(field);
   }

   //-------------------------------------------------------------------------
   public boolean equals(Object other) {
      if (!(other instanceof FieldWrapper)) {
         return false;
      }
      return JdiSafe.safeEquals(((FieldWrapper) other).field, field);
   }

   public int hashCode() {
      return field.hashCode();
   }
}
