/*
 * Runnable that hands its stored message to the Options report method when run.
 */
package unnamed;

class MessageRunnable implements Runnable {
    final Options resultHandler;
    final String message;

    MessageRunnable(Options options, String s)
    {
        resultHandler = options;
        message = s;
    }

    public void run()
    {
        resultHandler.report(message);
    }
}
