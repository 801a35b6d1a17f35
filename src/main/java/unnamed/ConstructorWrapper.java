package unnamed;

import solsavo.viewer.jgrdi.Constructor;

/**
* Wraps the native JDI constructor reference by hiding it behind
* the solsavo.viewer.jgrdi.Constructor interface.
*/
public class ConstructorWrapper implements Constructor {

   private com.sun.jdi.Method method;   
      // The real constructor reference wrapped by this one.
   
   //-------------------------------------------------------------------------
   /**
   * Wraps the given JDI constructor.
   */
   public ConstructorWrapper(com.sun.jdi.Method method) {
      this.method = method;
   }


   //-------------------------------------------------------------------------
   public Object getNativeConstructor() {
      return method;
   }


   //-------------------------------------------------------------------------
   public boolean equals(Object other) {
      if (!(other instanceof ConstructorWrapper)) {
         return false;
      }
      ConstructorWrapper info = (ConstructorWrapper) other;
      if (info.method == null) {
         return method == null;
      }
      return JdiSafe.safeEquals(info.method, method);
   }


   //-------------------------------------------------------------------------
   public int hashCode() {
      if (method == null) {
         return 0;
      }
      return method.hashCode();
   }
   
}
