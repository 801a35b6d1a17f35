/*
 * Deferred request that, when checked, runs a named context command on a DebugSession. The
 * arguments and display settings it uses are captured at construction. It then forwards the
 * outcome to DebugSession.showResult unless the outcome equals a fixed marker string.
 */
package unnamed;

import java.awt.Component;

class ContextCommandTask implements Checkable {
   final String contextName;
   final String[] args;
   final boolean dontShowResult;
   final StringCallback resultHandler;
   final Component locationRef;
   final DebugSession manager;
   private static String[] texts = new String[]{ContextCommandTask.xorDecode(ContextCommandTask.xorChars("")), ContextCommandTask.xorDecode(ContextCommandTask.xorChars(""))};

   ContextCommandTask(DebugSession manager, String contextName, String[] args, boolean dontShowResult, StringCallback resultHandler, Component locationRef) {
      this.manager = manager;
      this.contextName = contextName;
      this.args = args;
      this.dontShowResult = dontShowResult;
      this.resultHandler = resultHandler;
      this.locationRef = locationRef;
   }

   public boolean check() {
      String result = this.manager.runContextCommand(this.contextName, this.args, this.dontShowResult, this.resultHandler, this.locationRef);
      // String.equals(null) is false, so a null result is still passed to showResult; only a
      // result equal to texts[1] is skipped.
      if(!texts[1].equals(result)) {
         DebugSession.showResult(this.resultHandler, result);
      }

      // Returns true whatever the command produced.
      return true;
   }

   @Override
   public String toString() {
      return texts[0];
   }


   private static char[] xorChars(String source) {
      // A single character is XORed with a fixed key and longer input is left unchanged; xorDecode
      // then XORs each char with a key chosen by index modulo 5, e.g. index 4 uses 43.
      char[] chars = source.toCharArray();
      return chars.length == 1 ? new char[]{(char)(chars[0] ^ '+')} : chars;
   }

   private static String xorDecode(char[] chars) {
      for(int i = 0; i < chars.length; ++i) {
         int key = 0;
         switch(i % 5) {
         case 0:
            key = 17;
            break;
         case 1:
            key = 104;
            break;
         case 2:
            key = 115;
            break;
         case 3:
            key = 121;
            break;
         default:
            key = 43;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }
}
