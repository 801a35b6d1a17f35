/*
 * When run, shows one fixed message through AppContext.showMessage, so the message can be queued
 * onto another thread.
 */
package unnamed;

class MessageTask implements Runnable
{
    final String message;

    MessageTask(String text)
    {
        this.message = text;
    }

    public void run()
    {
        AppContext.showMessage(this.message, null, 0, true);
    }
}
