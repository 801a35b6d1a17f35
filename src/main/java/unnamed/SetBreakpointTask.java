/*
 * Deferred request that, when checked, applies a breakpoint state for one file and line on a
 * DebugSession. All values are captured at construction and never change, so the task applies
 * exactly the state it was created with.
 */
package unnamed;

class SetBreakpointTask implements Checkable {
   final String filename;
   final int line;
   final boolean newState;
   final DebugSession manager;
   private static String text = SetBreakpointTask.xorDecode(SetBreakpointTask.xorChars(""));

   SetBreakpointTask(DebugSession manager, String filename, int line, boolean newState) {
      this.manager = manager;
      this.filename = filename;
      this.line = line;
      this.newState = newState;
   }

   public boolean check() {
      DebugSession.applyBreakpoint(this.manager, this.filename, this.line, this.newState);
      // Always reports success, regardless of what applyBreakpoint did.
      return true;
   }

   @Override
   public String toString() {
      return text;
   }


   private static char[] xorChars(String source) {
      char[] chars = source.toCharArray();
      // A one-character source is XORed with a fixed key, and then each char is XORed with a key
      // picked by index modulo 5, e.g. index 5 uses 111.
      return chars.length == 1 ? new char[]{(char)(chars[0] ^ 'B')} : chars;
   }

   private static String xorDecode(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key = 0;
         switch(i % 5) {
         case 0:
            key = 111;
            break;
         case 1:
            key = 96;
            break;
         case 2:
            key = 114;
            break;
         case 3:
            key = 84;
            break;
         default:
            key = 66;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
