/*
 * Reads toolbar grip dimensions through reflection on classes and members looked up by name at
 * class load. The static initializer resolves, in order, a helper class, a ToolBarUI class, an
 * argument type, an icon field and three methods. A failed lookup stops it, leaving that member
 * and all later ones null. Each public method reads the icon from the UI and asks the UI for a
 * size argument for the bar. It passes both to a static helper method and returns null whenever
 * reflection is unavailable or fails.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.plaf.ToolBarUI;

public final class InsetProvider {
   private static Class helperClass;
   private static Class toolBarUiClass;
   private static Class sizeArgClass;
   private static Field iconField;
   private static Method gripMethod;
   private static Method gripWidthMethod;
   private static Method gripHeightMethod;

   static {
      // The lookups depend on each other in this order, and gripHeightMethod is assigned last, so
      // it is non-null only if every earlier lookup succeeded.
      try {
         helperClass = Class.forName(xorDecode(toXorChars("")));
         toolBarUiClass = Class.forName(xorDecode(toXorChars("")));
         sizeArgClass = Class.forName(xorDecode(toXorChars("")));
         iconField = toolBarUiClass.getDeclaredField(xorDecode(toXorChars("")));
         iconField.setAccessible(true);
         gripMethod = toolBarUiClass.getMethod(xorDecode(toXorChars("")), JComponent.class);
         gripMethod.setAccessible(true);
         gripWidthMethod = helperClass.getMethod(xorDecode(toXorChars("")), Icon.class, sizeArgClass);
         gripWidthMethod.setAccessible(true);
         gripHeightMethod = helperClass.getMethod(xorDecode(toXorChars("")), Icon.class, sizeArgClass);
         gripHeightMethod.setAccessible(true);
      }
      catch (ClassNotFoundException e) {
      }
      catch (NoSuchFieldException e) {
      }
      catch (NoSuchMethodException e) {
      }
   }

   private InsetProvider() {
   }

   public static Integer gripWidth(ToolBarUI barUI, JToolBar bar) {
      // Checking gripHeightMethod, the last member assigned, confirms that all reflective members
      // were resolved.
      if (gripHeightMethod == null) {
         return null;
      }
      try {
         Icon icon = (Icon)iconField.get(barUI);
         // barUI must be an instance of the reflected UI class for the field read and the call to
         // apply.
         Object sizeArg = gripMethod.invoke(barUI, bar);
         // The helper method is static, so the receiver passed to invoke is null.
         return (Integer)gripWidthMethod.invoke(null, icon, sizeArg);
      }
      catch (IllegalAccessException e) {
         // Access failures are reported as null, the same result as an unresolved setup.
         return null;
      }
      catch (InvocationTargetException e) {
         return null;
      }
   }

   /**
    * Same steps as gripWidth, but it calls the height helper.
    */
   public static Integer gripHeight(ToolBarUI barUI, JToolBar bar) {
      if (gripHeightMethod == null) {
         return null;
      }
      try {
         Icon icon = (Icon)iconField.get(barUI);
         Object sizeArg = gripMethod.invoke(barUI, bar);
         return (Integer)gripHeightMethod.invoke(null, icon, sizeArg);
      }
      catch (IllegalAccessException e) {
         return null;
      }
      catch (InvocationTargetException e) {
         return null;
      }
   }
private static char[] toXorChars(String s) {
   char[] chars = s.toCharArray();
   if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 27);
   }
   return chars;
}

/**
 * XORs each char in place with one of five keys chosen by index modulo 5, then interns the result.
 */
private static String xorDecode(char[] chars) {
   for (int i = 0, j = chars.length; i < j; i++) {
      switch (i % 5) {
         case 0:
            chars[i] = (char)(chars[i] ^ 82);
            break;
         case 1:
            chars[i] = (char)(chars[i] ^ 64);
            break;
         case 2:
            chars[i] = (char)(chars[i] ^ 124);
            break;
         case 3:
            chars[i] = (char)(chars[i] ^ 99);
            break;
         default:
            chars[i] = (char)(chars[i] ^ 27);
            break;
      }
   }
   return new String(chars).intern();
}
}
