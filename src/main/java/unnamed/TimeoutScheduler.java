/*
 * Process-wide scheduler for ActionSource tasks. Its single instance is created when the class
 * initializes and at once starts a daemon thread running SchedulerRunnable. Tasks are added and
 * removed under the instance lock, and addTask calls notifyScheduler after each add. nextDueTime
 * fires every running task whose due time has passed, then returns the earliest due time among the
 * running tasks, or Long.MAX_VALUE when none is running.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class TimeoutScheduler
{
  /**
   * Created on the first addTask; null means no task has been added yet.
   */
  private List listeners; // a list of ActionSources

  private static String __a=xorDecode(
    toXorChars(""));

  /**
   * Created during class initialization, so the scheduler thread starts the first time the class
   * is used.
   */
  private static TimeoutScheduler instance=
    new TimeoutScheduler();

  public static TimeoutScheduler getInstance() {
    return instance;
  }

  private TimeoutScheduler() {
    startThread();
  }

  private synchronized void startThread() {
    String prefix=Prefixes.resolve("");
    Thread thread=new Thread(
      new SchedulerRunnable(this),
      prefix+__a);
    // Marked as a daemon so the scheduler thread does not keep the JVM running.
    thread.setDaemon(true);
    thread.setPriority(Thread.NORM_PRIORITY);
    thread.start();
  }

  public synchronized void addTask(ActionSource a) {
    if(listeners==null) listeners=new ArrayList();
    listeners.add(a);
    notifyScheduler();
  }

  public synchronized void removeTask(ActionSource a) {
    if(listeners==null) return;
    // Calls no notify: a removed task simply stops being checked on the next pass.
    listeners.remove(a);
  }

  // fires due tasks and returns the earliest pending due time
  final synchronized long nextDueTime() {
    long best=Long.MAX_VALUE;
    if(listeners!=null) {
      for(int i=0;i<listeners.size();i++) {
        ActionSource a=(ActionSource)listeners.get(i);
        // Stopped tasks are skipped and do not count toward the earliest time.
        if(!a.isRunning()) {
          continue;
        }
        // A task is due when its due time is at or before now; it fires on the calling thread
        // while this lock is held.
        if(a.getDueTime()-System.currentTimeMillis()<=0) {
          a.fire();
        }
        // a repeating timer that just fired is due again: wait for it too
        if(a.getDueTime()<best) {
          best=a.getDueTime();
        }
      }
    }
    return best;
  }

  public synchronized void notifyScheduler() {
    // Runs while holding this object's lock and passes this object to notifyWaiter.
    SystemUtils.notifyWaiter(this);
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if(chars.length== 1) {
      chars[0]=(char)(chars[0]^0x15);
    }
    return chars;
  }

  /**
   * XORs each character in place with one of five key values chosen by index mod 5, then interns
   * the string.
   */
  private static String xorDecode(char[] b) {
    int len=b.length;
    for(int i=0;i<len;i++) {
    b[i]=(char)(b[i]^((i%5==0)?0x23:(i%5==1)?0x2a:(i%5==2)?0x7e:(i%5==3)?0x56:0x15));}
    return new String(b).intern();
  }
}
