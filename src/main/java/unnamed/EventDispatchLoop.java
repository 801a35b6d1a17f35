/*
 * Sets marker flags from the target description, then checks that every thread is suspended at
 * least twice. If not, it detaches, releases and resets the session. The loop then wakes at most
 * every waitTime ms and drains the priority queue, then the pending queue. In filtering mode each
 * drained item is run as a check and failures are requeued; otherwise items go to readyList. All
 * state is shared with the DebugSession.
 */
package unnamed;

import com.sun.jdi.ThreadReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//
// Runs queued checks for the debug session until it is stopped.
//
class EventDispatchLoop implements Runnable {
   final DebugSession session;
   private static String[] markers = {fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
      fromXorChars(toXorChars(""))};

   EventDispatchLoop(DebugSession debugSession) {
      this.session = debugSession;
   }

   public void run() {
      // The secondary flag is tested only when the first marker is found.
      this.session.markerFound = this.session.target.description().indexOf(markers[2]) >= 0;
      if (this.session.markerFound) {
         this.session.secondaryFound = this.session.target.description().indexOf(markers[0]) >= 0;
      }

      boolean allSuspended = true;
      this.session.prepareThreads();

      for (Iterator i = this.session.listThreads().iterator(); i.hasNext();) {
         ThreadReference thread = (ThreadReference) i.next();
         // One thread with a suspend count below two ends the scan.
         if (JdiSafe.getSuspendCount(thread) < 2) {
            allSuspended = false;
            break;
         }
      }

      // Not all suspended: detach, release, refresh and reset flow, in that order. All suspended:
      // refresh only.
      if (!allSuspended) {
         this.session.detachTargets();
         this.session.releaseTargets();
         this.session.refreshView();
         DebugSession.resetFlow(this.session, true);
      } else {
         this.session.refreshView();
      }

      boolean slept = false;
      int waitMultiplier = 0;
      int waitTime = 100;

      while (!this.session.stopped) {
         try {
            // wait requires owning the lock; a notify on waitLock ends the wait early, otherwise
            // it times out after waitTime.
            synchronized (this.session.waitLock) {
               this.session.waitLock.wait((long)waitTime);
            }
         } catch (InterruptedException ex) {
         }

         List errors = null;

         while (!this.session.stopped) {
            Checkable target;
            // Both queues are polled under pendingQueue's lock. The priority queue is served even
            // while paused; the pending queue is not.
            synchronized (this.session.pendingQueue) {
               if (!this.session.priorityQueue.isEmpty()) {
                  target = (Checkable) this.session.priorityQueue.remove();
               } else if (!this.session.paused && !this.session.pendingQueue.isEmpty()) {
                  target = (Checkable) this.session.pendingQueue.remove();
               } else {
                  break;
               }
            }

            // stopped is re-read after leaving the lock, since it may change while polling.
            if (this.session.stopped) {
               break;
            }

            if (this.session.filtering) {
               boolean result = false;
               // While paused, any check whose toString differs from markers[1] counts as passed
               // without running, so it is dropped instead of requeued.
               if (this.session.paused && !target.toString().equals(markers[1])) {
                  result = true;
               }

               if (!result) {
                  result = target.check();
               }

               if (!result) {
                  // Failures are held back until the drain ends; requeueing at once would let a
                  // failing check loop forever in this pass.
                  if (errors == null)
                     errors = new ArrayList();
                  errors.add(target);
               }
            } else {
               // Without filtering, targets go to readyList unchecked.
               this.session.readyList.add(target);
            }
         }

         if (errors != null)
            synchronized (this.session.pendingQueue) {
               this.session.pendingQueue.addAll(errors);
            }

         // A single 2500 ms pause, taken on the first pass when the marker was found.
         if (this.session.markerFound && !slept) {
            ThreadUtil.sleepQuietly(2500);
            slept = true;
         }

         // Clamped to 10..100 ms: 250 becomes 100, and 3 becomes 10.
         waitTime = this.session.computeWaitTime();
         if (waitTime > 100)
            waitTime = 100;
         else if (waitTime < 10)
            waitTime = 10;

         if (this.session.needsUpdate)
            this.session.flushUpdates();
      }
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
         chars[0] = (char)(0x5b ^ chars[0]);
      return chars;
   }

   private static String fromXorChars(char[] chars) {
      for (int i = 0, xment = chars.length; i < xment; i++) {
         char key;
         switch (i % 5) {
            case 0:
               key = '\u001d';
               break;
            case 1:
               key = '\u0010';
               break;
            case 2:
               key = 'J';
               break;
            case 3:
               key = '?';
               break;
            default:
               key = '[';
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
