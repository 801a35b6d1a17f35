/*
 * Decides whether a JDI method counts as visible on a given type. The constructor snapshots the
 * type's visible methods into a set. isVisible accepts members of that set and, for interface and
 * array types only, methods whose declaring type name equals packageName, subject to access
 * modifiers.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class VisibleMethodFilter
{
  private Set visibleMethods;
  private boolean isInterface;
  private boolean isArray;
  private static String packageName = decodeString(xorChars(""));

  public VisibleMethodFilter(Type type)
  {
    // A non-reference type, such as a primitive, gets an empty set with both flags false, so
    // isVisible rejects every method.
    if(!(type instanceof ReferenceType))
    {
      visibleMethods = Collections.emptySet();
      return;
    }
    isInterface = type instanceof InterfaceType;
    isArray = type instanceof ArrayType;
    ReferenceType referencetype = (ReferenceType)type;
    // Copying into a HashSet makes each membership check a hash lookup rather than a list scan.
    visibleMethods = new HashSet(referencetype.visibleMethods());
  }

  public boolean isVisible(Method method)
  {
    if(visibleMethods.contains(method))
      return true;
    if(!isInterface && !isArray)
      return false;
    if(!JdiSafe.getDeclaringTypeName((TypeComponent)method).equals(packageName))
      return false;
    // Arrays also admit protected methods from that declaring type, while interfaces admit only
    // public ones.
    if(isArray)
      return method.isPublic() || method.isProtected();
    else
      return method.isPublic();
  }


  // First step of string decoding: a single-character string is xored with a fixed key
  private static char[] xorChars(String packag)
    {
      char[] chars = packag.toCharArray();
      int len = chars.length;
      if (len<2)
      {
        char value = chars[0];
        value = (char) (value^0x56);
        chars[0] = value;
        return chars;
      }

      return chars;
    }

  // Second step of string decoding: xor with a five-character repeating key
  private static String decodeString(char[] chars)
    {
      int total = chars.length;
      for (int i = 0; i < total; ++i)
      {
        switch(i%5)
        {
        case 0: chars[i] = (char) (chars[i] ^ 0x36);break;
        case 1: chars[i] = (char) (chars[i] ^ 0x6f);break;
        case 2: chars[i] = (char) (chars[i] ^ 0x28);break;
        case 3: chars[i] = (char) (chars[i] ^ 0x44);break;
        default: chars[i] = (char) (chars[i] ^ 0x56);break;
        }
      }
      String value = new String (chars);
      return value.intern();
    }
}
