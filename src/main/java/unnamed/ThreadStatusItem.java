/*
 * Builds and caches a one-line display text for one debuggee thread. The text holds the thread's
 * name, unique id and status. It then adds a suspend reason, breakpoint note or running note when
 * frames exist, or an optional note when they do not, followed by the monitors the thread owns.
 * update rebuilds the text and reports whether it changed, and toString returns it, so toString
 * gives null until update has run once. All JDI queries go through JdiSafe, and the label texts
 * are built once at class load.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import java.util.List;

public final class ThreadStatusItem implements PresentableItem {
    private ThreadReference thread;
    private ThreadHolder context;
    /**
     * True when the last update received null or empty frames; isPresent returns this flag.
     */
    private boolean noFrames;
    /**
     * Text from the previous update, kept so the next update can tell whether anything changed.
     */
    private String statusText;
    /**
     * Indexes 0 to 6 are status names used by statusName, and 7 comes before the id. Index 9 comes
     * before the status and before a contended monitor id. Indexes 8, 12 and 13 are used when
     * frames exist, 10 and 11 are the optional notes, and 14 prefixes the monitors text.
     */
    private static String[] labels = new String[]{
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars(""))
    };

    public ThreadStatusItem(ThreadReference thread) {
        this.thread = thread;
    }

    /**
     * Maps the JDI status constants to labels. THREAD_STATUS_WAIT gives labels[3], and any status
     * not listed, including unknown, gives labels[4].
     */
    private static String statusName(ThreadReference thread) {
        int status = JdiSafe.getThreadStatus(thread);
        if (status == ThreadReference.THREAD_STATUS_ZOMBIE) {
            return labels[6];
        } else if (status == ThreadReference.THREAD_STATUS_RUNNING) {
            return labels[5];
        } else if (status == ThreadReference.THREAD_STATUS_SLEEPING) {
            return labels[0];
        } else if (status == ThreadReference.THREAD_STATUS_MONITOR) {
            return labels[2];
        } else if (status == ThreadReference.THREAD_STATUS_WAIT) {
            return labels[3];
        } else {
            return status == ThreadReference.THREAD_STATUS_NOT_STARTED ? labels[1] : labels[4];
        }
    }

    /**
     * Joins the unique ids of owned monitors with single spaces and returns the joined text behind
     * labels[14]. A contended monitor is appended only when at least one monitor is owned, because
     * an empty list returns "" first. For example, owned ids 5 and 9 with contended id 12 give
     * labels[14] + "5 9" + labels[9] + "12".
     */
    protected static String getMonitorsText(ThreadReference thread) {
        List monitors = JdiSafe.getOwnedMonitors(thread, false);
        if (monitors.size() == 0) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();

            for (int index = 0; index < monitors.size(); ++index) {
                ObjectReference monitor = (ObjectReference) monitors.get(index);
                if (index > 0) {
                    builder.append(" ");
                }

                builder.append(JdiSafe.getUniqueId(monitor));
            }

            ObjectReference contended = JdiSafe.getContendedMonitor(thread, false);
            if (contended != null) {
                builder.append(labels[9]);
                builder.append(String.valueOf(JdiSafe.getUniqueId(contended)));
                builder.append("");
            }

            String text;
            if (builder.length() > 0) {
                text = labels[14] + builder;
                return text;
            } else {
                return "";
            }
        }
    }

    /**
     * Rebuilds the text from the holder, frames and flags, and returns true when the new text
     * differs from the old one. The first call always returns true, since equals against the
     * initial null is false.
     */
    public boolean update(
            ThreadHolder holder, List frames, SuspendReason reason, boolean showFirstNote, boolean showSecondNote) {
        this.noFrames = frames == null || frames.size() <= 0;
        this.context = holder;
        StringBuilder builder = new StringBuilder(JdiSafe.getThreadName(this.thread));
        builder.append(labels[7]);
        // This cast always holds, because ThreadReference extends ObjectReference.
        builder.append(JdiSafe.getUniqueId((ObjectReference) this.thread));
        builder.append(labels[9]);
        builder.append(statusName(this.thread));
        builder.append("");
        if (!this.noFrames) {
            // A reason of NOT_SUSPENDED_BY_EVENT is treated like no reason, so the breakpoint
            // check decides instead.
            if (reason != null && reason != SuspendReason.NOT_SUSPENDED_BY_EVENT) {
                builder.append(labels[13]);
                builder.append(reason.toString());
                builder.append("");
            } else if (JdiSafe.isThreadAtBreakpoint(this.thread, false)) {
                builder.append(labels[8]);
            } else {
                builder.append(labels[12]);
            }
        } else if (showFirstNote) {
            builder.append(labels[10]);
        } else if (showSecondNote) {
            builder.append(labels[11]);
        }

        String monitorsText = getMonitorsText(this.thread);
        // Monitors text is added after one space, and only when the thread owns at least one
        // monitor.
        if (monitorsText.length() > 0) {
            builder.append(" ");
            builder.append(monitorsText);
        }

        String text = builder.toString();
        boolean changed = !text.equals(this.statusText);
        this.statusText = text;
        return changed;
    }

    /**
     * Returns the holder given to the last update, or null before the first update.
     */
    public ThreadStatusInfo getContext() {
        return this.context;
    }

    public boolean isPresent() {
        return this.noFrames;
    }

    @Override
    public String toString() {
        return this.statusText;
    }

    public ThreadReference getThread() {
        return this.thread;
    }

    /**
     * Changes only a one-character input, XORing its single char with 15; other inputs are
     * returned unchanged.
     */
    private static char[] xorToChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            int first = 0;
            chars[first] = (char) ((int) chars[first] ^ 15);
        }

        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position mod 5: 45, 120, 123, 80, then 15,
     * repeating. For example, position 3 falls in slot 3 and uses 80. Returns the interned result.
     */
    private static String xorToString(char[] chars) {
        int index;
        for (index = 0; index < chars.length; ++index) {
            int slot = index % 5;
            switch(slot) {
                case 0:
                    chars[index] = (char) ((int) chars[index] ^ 45);
                    break;
                case 1:
                    chars[index] = (char) ((int) chars[index] ^ 120);
                    break;
                case 2:
                    chars[index] = (char) ((int) chars[index] ^ 123);
                    break;
                case 3:
                    chars[index] = (char) ((int) chars[index] ^ 80);
                    break;
                default:
                    chars[index] = (char) ((int) chars[index] ^ 15);
                    break;
            }
        }

        return new String(chars).intern();
    }
}
