/*
 * On success it records the current time as UsageTracker's start time; in either case it
 * reschedules the upload, passing true only on failure.
 */
package unnamed;

class TimestampRunnable implements Runnable {
  
  final boolean success;
  final DataDialogRunner owner;
  
  TimestampRunnable(DataDialogRunner owner, boolean success) {
    this.owner = owner;
    this.success = success;
  }
  
  public void run() {
    if (success) {
      UsageTracker.startTime = System.currentTimeMillis();
    }
    UsageTracker.rescheduleUpload(!success);
  }
}
