/*
 * Tests whether a path is a directory, and can reject a path that File reports as a directory when
 * listing it throws. A static initializer decides once whether that extra listing test applies,
 * from PlatformInfo.isWindowsStandard and a comparison of a system property with a decoded
 * constant. isDirectory simply delegates to isRealDirectory.
 */
package unnamed;

import java.io.File;

public final class DirectoryUtil {

   /**
    * Set only in the static initializer and stays false when isWindowsStandard is false.
    */
   private static boolean listingFaulty;

   private DirectoryUtil() {
   }

   static {
      if (PlatformInfo.isWindowsStandard()) {
         listingFaulty = SystemUtils.getProperty(xorDecode(toXorChars(""))).equals(xorDecode(toXorChars("")));
      }
   }

   /**
    * Any Throwable from listFiles counts as failure, and the returned array is discarded.
    */
   private static boolean listingThrows(File dir) {
      try {
         dir.listFiles();
         return false;
      }
      catch (Throwable t) {
         return true;
      }
   }

   public static boolean isRealDirectory(File file) {
      boolean isDirectory = file.isDirectory();
      // The listing runs only for paths File already reports as directories, and only when the
      // flag is set.
      if (isDirectory && listingFaulty) {
         if (listingThrows(file)) {
            isDirectory = false;
         }
      }
      return isDirectory;
   }

   public static boolean isDirectory(File file) {
      return isRealDirectory(file);
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 86);
      }
      return chars;
   }

   /**
    * XORs each char in place with one of five keys chosen by index modulo 5, then interns the
    * result.
    */
   private static String xorDecode(char[] chars) {
      for (int i = 0, j = chars.length; i < j; i++) {
         switch (i % 5) {
            case 0:
               chars[i] = (char)(chars[i] ^ 11);
               break;
            case 1:
               chars[i] = (char)(chars[i] ^ 36);
               break;
            case 2:
               chars[i] = (char)(chars[i] ^ 81);
               break;
            case 3:
               chars[i] = (char)(chars[i] ^ 74);
               break;
            default:
               chars[i] = (char)(chars[i] ^ 86);
               break;
         }
      }
      return new String(chars).intern();
   }
}
