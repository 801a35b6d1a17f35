/*
 * Provides a find-style regular expression test. An invalid pattern is reported on standard error
 * with an optional prefix and a stack dump, and yields false instead of an exception.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
* Regular expression helpers.
*/
public final class RegexUtil {
   
   private static String[] strings = {
      decode(toChars("")),
      decode(toChars(""))
   };
   
   private RegexUtil() {  // only static methods
   }
   
   
   //-------------------------------------------------------------------------
   /**
   * Checks whether the pattern is found anywhere in the string. Returns
   * false if the pattern is invalid.
   */
   public static boolean matches(String string, String pattern) {
      Pattern patternRef = null;
      try {
         // The pattern is compiled with no flags on every call, so each check pays the compile
         // cost again.
         patternRef = Pattern.compile(pattern, 0);
      }
      catch (PatternSyntaxException exc) {
         String prefix = Prefixes.resolve(null);
         // When Prefixes.resolve gives null, the first message is printed alone; otherwise the
         // prefix precedes the second one.
         if (prefix == null) {
            System.err.println(strings[0]);
         }
         else {
            System.err.println(prefix + strings[1]);
         }
         // The stack dump also goes to standard error and shows which caller passed the invalid
         // pattern.
         Thread.dumpStack();
         return false;
      }
      Matcher matcher = patternRef.matcher(string);
      // find succeeds on a match anywhere, so matches("abc123", "\d+") is true although the whole
      // string is not digits.
      return matcher.find();
   }


   //---------------------------------------------------------------------------
   private static char[] toChars(String s) {
      char[] temp = s.toCharArray();
      if (temp.length == 1) {
         temp[0] ^= 'k';
      }
      return temp;
   }


   //---------------------------------------------------------------------------
   private static String decode(char[] temp) {
      int index = 0;
      for (int count = temp.length; count > index; index++) {
         temp[index] ^= (index % 5 == 0 ? 'G' : (index % 5 == 1 ? ')' :
                        (index % 5 == 2 ? '\\' : (index % 5 == 3 ? '\"' :
                        'k'))));
      }
      String decodedString = new String(temp);
      return decodedString.intern();
   }
   
}
