/*
 * Connects a task to the UI: start and stop push and pop the wait cursor and must be paired, log
 * appends one line to the main frame, and isRunning checks the owner's task.
 */
package unnamed;

class ConsoleCallbacks implements TextModel {
   final ContextOwner owner;

   ConsoleCallbacks(ContextOwner owner) {
      this.owner = owner;
   }

   public void start() {
      WaitCursor.pushWaitCursor();
   }


   public void stop() {
      WaitCursor.popWaitCursor();
   }


   public void log(String text) {
      MainFrame.appendEncodedText(text  +
            "\n", null, 0);
   }


   public boolean isRunning() {
      if (owner.runningTask == null) {
         return false;
      }
      return true;
   }

}
