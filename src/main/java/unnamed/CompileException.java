/*
 * A checked exception carrying only a message; the validator returns that message as its error
 * text.
 */
package unnamed;

public class CompileException extends Exception {
   public CompileException(String message) {
      super(message);
   }
}
