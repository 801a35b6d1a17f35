/*
 * Placeholder JDI Value with no type and no virtual machine: type() and virtualMachine() both
 * return null, and toString returns a fixed decoded text. Code that calls type() on it must handle
 * null.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class NullJdiValue implements Value {
   private static String text = NullJdiValue.xorDecode(NullJdiValue.xorChars(""));

   public Type type() {
      return null;
   }

   public VirtualMachine virtualMachine() {
      return null;
   }

   @Override
   public String toString() {
      return text;
   }


   private static char[] xorChars(String source) {
      char[] chars = source.toCharArray();
      // Single characters are XORed with one key, and xorDecode then XORs every char with a key
      // chosen by index modulo 5, e.g. index 3 uses 95.
      return chars.length == 1 ? new char[]{(char)(chars[0] ^ 'y')} : chars;
   }

   private static String xorDecode(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key = 0;
         switch(i % 5) {
         case 0:
            key = 65;
            break;
         case 1:
            key = 110;
            break;
         case 2:
            key = 124;
            break;
         case 3:
            key = 95;
            break;
         default:
            key = 121;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
