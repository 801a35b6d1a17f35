/*
 * Passes every exception that escapes a thread to CrashReporter.reportException.
 */
package unnamed;

class UncaughtHandler implements Thread.UncaughtExceptionHandler
{
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    CrashReporter.reportException(throwable);
  }

}
