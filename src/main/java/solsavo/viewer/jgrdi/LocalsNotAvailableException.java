/*
 * Checked exception thrown by DebugContext.getLocalVariables when locals can't be read; it carries
 * a message and a boolean set by the thrower and read back through isContextError().
 */
package solsavo.viewer.jgrdi;

public class LocalsNotAvailableException extends Exception {
   private boolean contextError;

   public LocalsNotAvailableException(String message, boolean contextError) {
      super(message);
      this.contextError = contextError;
   }

   public boolean isContextError() {
      return contextError;
   }
}
