/*
 * Wraps a debug session as a Checkable: check asks the session to refresh its status and then
 * always reports success, and toString returns a class-wide label computed once when the class
 * loads.
 */
package unnamed;

class AcceptLabel implements Checkable {
  
  public boolean check() {
    session.refreshStatus();
    return true;
  }
  
  @Override
  public String toString() {
    return AcceptLabel.label;
  }
  
     
  final DebugSession session;
  
  AcceptLabel(final DebugSession session) {
    this.session = session;
  }
  private static char[] decodeChars(String s)
  {
    char[] inChars = s.toCharArray();
    if(inChars.length == 1)
      inChars[0] ^= 'w';
    return inChars;
  }
  
  private static String decodeString(char[] inChars)
  {
      char[] key = {86, 65, 85, 113, 119};
      char[] outChars = inChars;
      for(int i = 0; i < outChars.length; i++)
        outChars[i] = (char)(outChars[i] ^ key[i % key.length]);
      return new String(outChars).intern();
    
  }
private static String label = decodeString(decodeChars(""));
}
