/*
 * Renders a text element from the library base path. When the path is empty it sets the entry's
 * name to a string built at class load and renders nothing; otherwise it returns the path, or null
 * when quiet is set.
 */
package unnamed;

class DefaultValueFilter extends AbstractFormattedText {
  private static String defaultValue =  xorToString(toXorChars ("") );
  
  DefaultValueFilter(String text) {
    super(text);
  }
  
  @Override
  public String render (boolean quiet, FileEntryInfo entry, Options options) {
    String basePath = LibraryPaths.getBasePath();
    // An empty base path is handled by changing the entry rather than by rendering text.
    if (basePath.length()==0) {        
        entry.name = defaultValue;
        return null;
    }        
    return (quiet ? null : basePath);
  }
  
  /**
   * Changes only a one-character input, by XOR with a constant.
   */
  private static char[] toXorChars(String s) {
    char[] xorChars = s.toCharArray();
    if (xorChars.length == 1) {
      xorChars[0] ^= 35;
    }
    return xorChars;
  }
  
  
  /**
   * XORs in place with a five-value key cycled by position, then interns the result.
   */
  private static String xorToString(char[] xorChars) {
    for (int i=0, length = xorChars.length; i < length; i++) {
      switch (i % 5) {
        case 0: xorChars[i] = (char)(xorChars[i] ^ 97); break;
        case 1: xorChars[i] = (char)(xorChars[i] ^ 88); break;
        case 2: xorChars[i] = (char)(xorChars[i] ^ 6); break;
        case 3: xorChars[i] = (char)(xorChars[i] ^ 89); break;
        default: xorChars[i] = (char)(xorChars[i] ^ 35); break;
      }
    }
    return new String(xorChars).intern();
  }
}
