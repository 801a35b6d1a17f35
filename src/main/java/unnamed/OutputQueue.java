package unnamed;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

// Queue of output entries.  The object itself is safe for concurrent use
// by multiple threads.
public class OutputQueue {
  // Public flag, true by default.
  public boolean autoFlush = true;

  // Public flag, true by default.
  public boolean discardOnError = true;

  private Queue pending;


  // Construct an empty queue.
  public OutputQueue() {
    pending = new LinkedList();
  }

  // Enqueue parameters for later output, with level 0 and no flush flag.
  public synchronized void enqueue(String s, Charset cs) {
    pending.add(new OutputEntry(s, cs, 0, false));
  }

  // Enqueue parameters for later output.
  public synchronized void enqueueDetailed(String s, Charset cs, int level, boolean flush) {
    pending.add(new OutputEntry(s, cs, level, flush));
  }

  // Dequeue a collection of output parameters.  null is returned if and only if
  // the queue is empty.
  public synchronized OutputEntry dequeue() {
    try {
      return (OutputEntry) pending.remove();
    } catch (NoSuchElementException error) {
      return null;
    }
  }

  // Clear the output queue, discarding all pending entries.
  public synchronized void clear() {
    pending.clear();
  }
}
