/*
 * Builds two File paths in a config directory from two fixed base names sharing one extension, and
 * keeps a map cache.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class FilePair {
   File primaryFile;
   File backupFile;
   /**
    * The map is returned by reference from getCache, so callers change this same map.
    */
   Map entries = new HashMap();
   private static String[] encodedNames = {fromXorChars(toXorChars("")),
      fromXorChars(toXorChars(""))};

   public FilePair(File configDir, String extension) {
      // The extension is appended verbatim with no separator, so any dot must be part of it.
      primaryFile = new File(configDir, encodedNames[0] + extension);
      backupFile = new File(configDir, encodedNames[1] + extension);
   }

   public File getFile() {
      return primaryFile;
   }

   public File getIndexFile() {
      return backupFile;
   }

   public Map getCache() {
      return entries;
   }

   /**
    * Only a one-character input is altered, by XOR with a fixed constant.
    */
   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] = (char)(0x45 ^ chars[0]);
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, xment = chars.length; i < xment; i++) {
         char key;
         // Each char is XORed with one of five keys chosen by index mod 5; the result is interned.
         switch (i % 5) {
            case 0:
               key = 'e';
               break;
            case 1:
               key = '>';
               break;
            case 2:
               key = '_';
               break;
            case 3:
               key = '\'';
               break;
            default:
               key = 'E';
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
