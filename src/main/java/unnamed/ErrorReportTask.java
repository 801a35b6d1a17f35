/*
 * Defers a crash report: it captures the throwable, the component to show the report near and
 * extra text, and passes them to CrashReporter.reportThrowable when run, so the report can be
 * queued onto another thread.
 */
package unnamed;

import java.awt.Component;

class ErrorReportTask implements Runnable
{
    final Throwable throwable;
    final Component location;
    final String moreInfo;

    ErrorReportTask(Throwable error, Component location, String moreInfo)
    {
        this.throwable = error;
        this.location = location;
        this.moreInfo = moreInfo;
    }

    public void run()
    {
        CrashReporter.reportThrowable(this.throwable, this.location, this.moreInfo);
    }
}
