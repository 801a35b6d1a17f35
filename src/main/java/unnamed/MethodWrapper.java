package unnamed;

import com.sun.jdi.ClassNotLoadedException;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Type;

/**
* Wraps the native JDI method reference by hiding it behind
* the solsavo.viewer.jgrdi.Method interface.
*/
public class MethodWrapper implements solsavo.viewer.jgrdi.Method {

   private com.sun.jdi.Method method;
      // The real method reference wrapped by this one.

   //-------------------------------------------------------------------------
   /**
   * Wraps the given JDI method.
   */
   public MethodWrapper(com.sun.jdi.Method method) {
      this.method = method;
   }

   //-------------------------------------------------------------------------
   public Object getNativeMethod() {
      return method;
   }

   public String getName() {
      return method.name();
   }

   public boolean isStatic() {
      return method.isStatic();
   }

   public boolean isSynthetic() {
      return method.isSynthetic();
   }

   public Type getDeclaringType(DebugContext context) {
      return TypeWrapper.declaringTypeOf(method);
   }

   public boolean isAccessible(DebugContext debugContext, Type accessor) {
      return TypeWrapper.isAccessibleTo(method, accessor);
   }

   /**
   * @return a value of the method's name and signature, the same in every run.
   */
   public long getHash() {
      return 31L * method.name().hashCode() + JdiSafe.getMemberSignature(method).hashCode();
   }

   public List getArgumentTypes(DebugContext context) {
      List names = method.argumentTypeNames();
      List out = new ArrayList(names.size());
      try {
         List types = method.argumentTypes();
         for (int i = 0; i < types.size(); ++i) {
            out.add(new TypeWrapper((com.sun.jdi.Type)types.get(i)));
         }
      } catch (ClassNotLoadedException e) {
         out.clear();
         for (int i = 0; i < names.size(); ++i) {
            out.add(typeNamed(context, (String)names.get(i)));
         }
      }
      return out;
   }

   public Type getReturnType(DebugContext context) {
      try {
         return new TypeWrapper(method.returnType());
      } catch (ClassNotLoadedException e) {
         return typeNamed(context, method.returnTypeName());
      }
   }

   private static Type typeNamed(DebugContext context, String name) {
      try {
         return context.getType(name);
      } catch (NoSuchTypeException e) {
         return null;
      }
   }

   //-------------------------------------------------------------------------
   public boolean equals(Object other) {
      if (!(other instanceof MethodWrapper)) {
         return false;
      }
      return JdiSafe.safeEquals(((MethodWrapper) other).method, method);
   }

   public int hashCode() {
      return method.hashCode();
   }
}
