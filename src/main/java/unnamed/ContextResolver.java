/*
 * A check that passes only when the session has a current debug context whose thread has no invoke
 * block reason. On a pass it hands that context to the notifier. toString returns a fixed name,
 * which the dispatch loop compares against one of its markers while paused.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class ContextResolver implements Checkable {
   final Notifier notifier;
   final DebugSession session;
   private static String displayName = fromXorChars(toXorChars(""));

   ContextResolver(DebugSession session, Notifier notifier) {
      this.session = session;
      this.notifier = notifier;
   }

   public boolean check() {
      DebugContext ctx = this.session.currentContext();
      if (ctx == null) {
         // The dispatch loop puts failed checks back on the pending queue, so this is retried on a
         // later pass.
         return false;  
      } 
      
      // The cast requires the session's context to be a DebugContextImpl.
      DebugContextImpl impl = (DebugContextImpl)ctx;
      // A non-null reason fails the check without notifying.
      if (this.session.invokeBlockReason(impl.getThread()) != null) {
         return false;
      } 
      
      // The notifier is reached only after both conditions pass.
      this.notifier.update(ctx);
      return true;          
   }

   @Override
   public String toString() {
      return displayName;
   }

   /**
    * Only a one-character input is altered, by XOR with a fixed constant.
    */
   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] = (char)(0x3b ^ chars[0]);
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, xment = chars.length; i < xment; i++) {
         char key;
         // Each char is XORed with one of five keys chosen by index mod 5; the result is interned.
         switch (i % 5) {
            case 0:
               key = '#';
               break;
            case 1:
               key = 'j';
               break;
            case 2:
               key = '|';
               break;
            case 3:
               key = '5';
               break;
            default:
               key = ';';
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
