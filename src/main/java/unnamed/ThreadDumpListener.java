/*
 * Command handler for the main frame that posts work to the Swing event thread, prints a stack
 * dump of every live thread to standard error, and routes incoming events. An event naming a
 * source file opens that file. Any other event is posted at once or queued on the frame under its
 * event lock, depending on dispatchNow.
 */
package unnamed;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

class ThreadDumpListener implements CommandHandler {
    final MainFrame frame;

    ThreadDumpListener(MainFrame mainFrame)
    {
        frame = mainFrame;
    }

    public void onInvokeLater()
    {
        SwingUtilities.invokeLater(new ConditionalRunner(this));
    }

    public void dumpThreads()
    {
        ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
        // Each thread's stack is read to at most 200 frames, and the name, hex id, state and
        // frames are written in order with the class's constant separators between them.
        for (ThreadInfo threadInfo : threadMXBean.getThreadInfo(threadMXBean.getAllThreadIds(), 200)) {
            System.err.print("");
            System.err.print(threadInfo.getThreadName());
            System.err.print(strings[1]);
            System.err.print(Long.toHexString(threadInfo.getThreadId()));
            System.err.print(strings[3]);
            System.err.print(threadInfo.getThreadState());
            for (StackTraceElement ste : threadInfo.getStackTrace()) {
                System.err.print(strings[2]);
                System.err.print(ste);
            }
            System.err.println(strings[0]);
        }
    }

    public void onDeferred()
    {
        SwingUtilities.invokeLater(new ThreadDumpRunnable(this));
    }

    public void addEvent(String s, int i, char c)
    {
        // Source file names skip the event lock and the queue entirely.
        if(ProjectDocument.isSourceFileName(s))
        {
            SwingUtilities.invokeLater(new StdinFileOpenTask(this, s));
            return;
        }
        // The lock makes checking dispatchNow and then posting or queuing a single step for all
        // code that also holds eventLock.
        synchronized(frame.eventLock)
        {
            int j = TokenKinds.indexOfChar(c);
            if(frame.dispatchNow)
            {
                // Events posted at once are flagged true; queued events are flagged false.
                SwingUtilities.invokeLater(new ThreadEvent(s, j, i, true, 0L, -1));
            } else
            {
                // The pending list is created lazily when the first event is queued.
                if(frame.pendingEvents == null)
                    frame.pendingEvents = new ArrayList();
                frame.pendingEvents.add(new ThreadEvent(s, j, i, false, 0L, -1));
            }
        }
    }

    private static char[] stringToChars(String source)
    {
        char[] chars = source.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x7f);
        return chars;
    }

    private static String xorToString(char chars[])
    {
        int len = chars.length;
        for(int i = 0; i < len; i++)
            chars[i] = (char)(chars[i] ^ (char)(i % 5 == 0 ? 56 : i % 5 == 1 ? 98 : i % 5 == 2 ? 20 : i % 5 == 3 ? 8 : 127));
        return (new String(chars)).intern();
    }

    private static String[] strings = {xorToString(stringToChars("")),
            xorToString(stringToChars("")), xorToString(stringToChars("")),
            xorToString(stringToChars(""))};
}
