/*
 * Shows a Swing dialog for reporting throwables, or a report without one, and posts what the user
 * enters to a host and path supplied by ReportInfo. init stores the application details in static
 * fields and installs an UncaughtHandler as the default uncaught-exception handler. The public
 * entry points all funnel into handleExceptionWithNote, which makes sure reportThrowable runs on
 * the event dispatch thread. shouldReport decides, at most once per run, whether to open the full
 * report form or only show a message. showDialog stores the email and comment fields in static
 * fields that sendReport later reads, and sendReport builds, escapes and posts the report text.
 * All user-visible and protocol text is looked up by index in the strings table.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class is a singleton consisting of static utility methods for displaying a uniform user
 * interface for uncaught exceptions.
 * <p>
 * You should call {@link #init} once at application start-up.
 * If you want to use this class to report exceptions that are not considered
 * "uncaught," you should call {@link #handleException} when you catch them.
 *
 */
public final class CrashReporter {

    /**
     * Set by init and placed into dialog titles, messages and the system-info block; it stays null
     * until init runs.
     */
    private static String appName;
    private static String appVersion;

    /**
     * Supplies the parent component, messages, actions, host, path and extra info. Most calls on
     * it are wrapped in try/catch, but sendReport and postReport call getFallbackContact, getHost
     * and getPath directly, so init must run before a report is sent.
     */
    private static ReportInfo reportInfo;
    /**
     * Compared with System.currentTimeMillis(), so it is in epoch milliseconds. Once that time has
     * passed, a SEND action is turned into REPORT_EXPIRED.
     */
    private static long expiryTime;

    /**
     * Inset size used throughout the grid-bag layout; the row above the buttons gets three times
     * this value as its top inset.
     */
    private static final int PADDING = 8;
    /**
     * Shared by all calls and never reset. Once it is set, later non-null throwables are dropped
     * without a dialog, except OutOfMemoryError, which is checked before this flag.
     */
    private static boolean alreadyReported = false;

    /**
     * Replaced each time showDialog runs. sendReport reads whichever fields the latest dialog
     * created, so it must not be called before a dialog exists.
     */
    private static JTextField emailField;
    private static JTextArea commentArea;

    /**
     * Built once when the class loads: each entry goes through toXorBuffer and then decode. Call
     * sites refer to entries only by their position, so inserting or reordering entries changes
     * the text every later index produces.
     */
    private static String[] strings = {
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer("")),
            decode(toXorBuffer(""))
    };

    /**
     * Private constructor so as to prevent instantiation.
     */
    private CrashReporter() {
    }

    /**
     * Initialize the crash reporter with information about the application.
     *
     * @param report information about the application and how it should be reported
     * @param appName the name of the application using this crash reporter
     * @param appVersion the version of the application using this crash reporter
     * @param expiryTime after this time, reporting is not allowed
     */
    public static void init(ReportInfo report, String appName, String appVersion, long expiryTime) {
        // Every field is assigned before the handler is installed, so an uncaught exception caught
        // by the new handler already sees the application details.
        reportInfo = report;
        CrashReporter.appName = appName;
        CrashReporter.appVersion = appVersion;
        CrashReporter.expiryTime = expiryTime;
        // Replaces any default handler that was installed earlier for every thread in the JVM.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
    }

    /**
     * Display the bug dialog box for the current application's version.
     * This allows one to programmatically launch the dialog.
     *
     * @param parentComponent the parent component for the dialog box
     */
    public static void showReportDialog(Component parentComponent) {
        // A null throwable makes reportThrowable skip shouldReport, so this dialog opens even
        // after a crash has already been reported.
        handleException((Throwable) null, parentComponent);
    }

    /**
     * Display the bug dialog box for a given exception, which isn't necessarily an "uncaught" one.
     * Ignore the exception if it is not reportable or was previously reported.
     *
     * @param t the exception to report
     */
    public static void reportException(Throwable t) {
        handleException(t, null);
    }

    /**
     * Same as {@link #reportException(Throwable)}.
     * Ignore the exception if it is not reportable or was previously reported.
     *
     * @param t the exception to report
     */
    public static void reportExceptionQuietly(Throwable t) {
        handleException(t, null);
    }

    /**
     * We call this method whenever we want to report on an exception without leaving the application.
     * <p>
     * Ignore the exception if it is not reportable or was previously reported.
     *
     * @param t       the exception to report
     * @param comp the parent component for the dialog box
     */
    public static void handleException(Throwable t, Component comp) {
        handleExceptionWithNote(t, comp, null);
    }

    /**
     * Callers may be on any thread. Off the event dispatch thread the work is queued with
     * invokeLater and this method returns before any dialog appears, so a caller gets no sign of
     * whether the report was shown.
     */
    public static void handleExceptionWithNote(final Throwable t, final Component comp, final String note) {
        if (SwingUtilities.isEventDispatchThread()) {
            reportThrowable(t, comp, note);
        } else {
            SwingUtilities.invokeLater(new ErrorReportTask(t, comp, note));
        }
    }

    /**
     * Should only be run in the event dispatch thread. Reports an uncaught exception.
     */
    public static void reportThrowable(Throwable t, Component comp, String note) {
        // The explicit component wins. reportInfo is asked for a parent only when none was given,
        // and a failure there leaves parent null, which createDialog handles by building an
        // ownerless dialog.
        Component parent = null;
        if (comp != null)
            parent = comp;
        if (parent == null) {
            try {
                parent = reportInfo.getParentComponent();
            } catch (Throwable ignore) {
            } // guard against bugs
        }

        // shouldReport is evaluated only for a non-null throwable, because it calls
        // t.printStackTrace and would fail on null. A manual report always gets a dialog.
        if (t == null || shouldReport(t, parent)) {
            // The title is appName followed by one of two table entries, picked by whether a
            // throwable is present.
            showDialog(parent, (t == null) ? appName + strings[85] : appName + strings[84], t, note);
        }
    }

    /**
     * Returns true only when the full report form should open. Every path that returns false may
     * already have shown a message through showCopyFailure. The checks run in a fixed order:
     * excluded class name, out-of-memory, already reported, DO_NOTHING, expiry, then the known,
     * harmless, unknown and expired actions.
     */
    private static boolean shouldReport(Throwable t, Component parent) {
        // The trace is printed to standard error even for throwables that are later ignored.
        t.printStackTrace(System.err);

        // Throwables of this class are never reported.
        if (t.getClass().getName().equals(strings[12]))
            return false;

        // This check comes before the alreadyReported test, so an out-of-memory message appears
        // every time one arrives. It also sets the flag, which stops any later full report.
        if (t instanceof OutOfMemoryError) {
            String s = null;
            try {
                s = reportInfo.getOutOfMemoryMessage();
            } catch (Throwable ignore) {
            } // guard against bugs
            if (s == null) {
                // Fallback text used when reportInfo has no message or its call throws.
                s = strings[4] + appName + strings[9] + strings[0];
            }
            showCopyFailure(s, parent);

            alreadyReported = true;
            return false;
        }

        // Don't show any dialog if we've already shown one
        if (alreadyReported)
            return false;

        // SEND is the default if getAction throws. A null return is not DO_NOTHING, so it passes
        // through to the final return true.
        ReportAction action = ReportAction.SEND;
        try {
            action = reportInfo.getAction(t);
        } catch (Throwable ignore) {
        } // guard against bugs
        // DO_NOTHING is tested before the flag is set, so ignored throwables don't use up the one
        // report allowed per run.
        if (action == ReportAction.DO_NOTHING)
            return false;

        // Set before the message branches, so even a known or expired report counts as the single
        // report for this run.
        alreadyReported = true;

        // code below this point is reachable only once per run

        if (action == ReportAction.SEND && System.currentTimeMillis() > expiryTime) {
            // Only SEND is downgraded; the other actions show their messages whatever the time.
            // Example: expiryTime 1000 and now 1001 turns SEND into REPORT_EXPIRED, which the
            // branch further down handles.
            action = ReportAction.REPORT_EXPIRED;
        }

        if (action == ReportAction.REPORT_KNOWN) {
            String s = null;
            try {
                s = reportInfo.getKnownMessage();
            } catch (Throwable ignore) {
            } // guard against bugs
            if (s == null) {
                s = appName + strings[6] + appName + strings[9] + strings[0];
            }
            showCopyFailure(s, parent);
            return false;
        }

        if (action == ReportAction.REPORT_KNOWN_HARMLESS) {
            String s = null;
            try {
                s = reportInfo.getKnownHarmlessMessage();
            } catch (Throwable ignore) {
            } // guard against bugs
            if (s == null) {
                s = appName + strings[6] + strings[3] + strings[7] + appName + strings[9] + strings[1] + strings[2];
            }
            showCopyFailure(s, parent);
            return false;
        }

        if (action == ReportAction.REPORT_UNKNOWN) {
            String s = null;
            try {
                s = reportInfo.getUnknownMessage();
            } catch (Throwable ignore) {
            } // guard against bugs
            if (s == null) {
                s = appName + strings[11] + appName + strings[9] + strings[0];
            }
            showCopyFailure(s, parent);
            return false;
        }

        if (action == ReportAction.REPORT_EXPIRED) {
            String s = null;
            try {
                s = reportInfo.getExpiredMessage();
            } catch (Throwable ignore) {
            } // guard against bugs
            if (s == null) {
                s = appName + strings[11] + strings[10] +
                        strings[5] + strings[8] + appName + strings[9] + strings[0];
            }
            showCopyFailure(s, parent);
            return false;
        }

        // Reached for SEND before expiry, or for any action none of the branches above matched.
        return true;
    }

    /**
     * Builds a non-modal, always-on-top form with an explanation, email field, comment labels, a
     * scrolling comment area and two buttons, then shows it. Clicks from both buttons go to one
     * ReportActionListener.
     */
    private static void showDialog(Component parent, String title, Throwable t, String note) {
        JDialog d = createDialog(parent);

        d.setModal(false);
        d.setAlwaysOnTop(true);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.setTitle(title);

        Container c = d.getContentPane();
        GridBagLayout gridbag = new GridBagLayout();
        c.setLayout(gridbag);
        GridBagConstraints cons = new GridBagConstraints();
        // One constraints object and its insets are reused and changed between components.
        // GridBagLayout.setConstraints stores a copy, so later changes don't affect rows already
        // placed.
        Insets insets = cons.insets;
        // Every row gets only a tiny weight, so nearly all extra space goes to the comment scroll
        // pane, which is the only row with weighty 1.0.
        cons.weightx = 0.001;
        cons.weighty = 0.001;
        insets.left = PADDING;
        insets.right = PADDING;
        insets.top = PADDING;
        insets.bottom = PADDING;
        // REMAINDER puts each component on its own row until the button row changes gridwidth.
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.fill = GridBagConstraints.HORIZONTAL;

        // The explanation differs by case: with a throwable, appName appears several times among
        // the table entries; without one, appName appears once.
        if (t != null) {
            // Explanation for an exception report.
            HtmlLabel htmlExplanation = new HtmlLabel(strings[14] + appName + strings[30]
                    + appName + strings[18] + strings[27] + strings[26]
                    + appName + strings[22] + strings[32] + appName + strings[29]
                    + strings[23] + strings[15] + strings[21] + strings[20]
                    + strings[19]);
            c.add(htmlExplanation);
            gridbag.setConstraints(htmlExplanation, cons);
        } else {
            // Explanation for a report without an exception.
            HtmlLabel htmlLabel = new HtmlLabel(strings[16] + appName + strings[13] + strings[23]
                    + strings[15] + strings[21] + strings[20]
                    + strings[19]);
            c.add(htmlLabel);
            gridbag.setConstraints(htmlLabel, cons);
        }

        insets.top = PADDING;
        insets.bottom = 0;
        JLabel emailLabel = new JLabel(strings[31]);
        c.add(emailLabel);
        gridbag.setConstraints(emailLabel, cons);

        insets.top = 0;
        insets.bottom = PADDING;
        // Assigned to the static field so sendReport can read the entered address after the dialog
        // is shown.
        emailField = new EditorTextField();
        // This row gets a slightly larger weight than the labels, and the next line resets it.
        cons.weighty = 0.005;
        c.add(emailField);
        gridbag.setConstraints(emailField, cons);

        cons.weighty = 0.001;
        insets.bottom = 0;
        JLabel comment;
        if (t != null) {
            comment = new JLabel(strings[33]);
        } else {
            comment = new JLabel(strings[28]);
        }
        c.add(comment);
        gridbag.setConstraints(comment, cons);

        insets.top = 0;
        insets.bottom = 0;
        JLabel commentInfo = new JLabel(strings[17]);
        c.add(commentInfo);
        gridbag.setConstraints(commentInfo, cons);

        // A 10-row by 60-column area with word wrapping; it is also kept in a static field for
        // sendReport.
        commentArea = new CommentArea(10, 60);
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);

        // BOTH together with weight 1.0 lets the comment area grow in both directions when the
        // dialog is resized.
        cons.fill = GridBagConstraints.BOTH;
        cons.weighty = 1.0;
        JScrollPane scrollPane = new JScrollPane(commentArea);
        gridbag.setConstraints(scrollPane, cons);
        c.add(scrollPane);
        cons.weighty = 0.001;

        // Gets the throwable, note, parent and dialog so it can act on the report and close the
        // dialog.
        ReportActionListener listener = new ReportActionListener(t, note, parent, d);

        // Extra space above the button row separates it from the comment area.
        insets.top = PADDING * 3;
        insets.bottom = PADDING;
        final JButton send = new JButton(strings[24]);
        send.addActionListener(listener);
        cons.fill = GridBagConstraints.NONE;
        // Send takes one cell anchored west; cancel then takes the rest of the row anchored east,
        // which puts the two buttons at opposite edges.
        cons.gridwidth = 1;
        cons.anchor = GridBagConstraints.WEST;
        c.add(send);
        gridbag.setConstraints(send, cons);
        // Pressing Enter in the dialog triggers Send.
        d.getRootPane().setDefaultButton(send);

        JButton cancel = new JButton(strings[25]);
        cancel.addActionListener(listener);
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.EAST;
        c.add(cancel);
        gridbag.setConstraints(cancel, cons);

        d.pack();
        d.pack();
        // With a null parent the dialog is centred on the screen.
        d.setLocationRelativeTo(parent);
        d.setVisible(true);
    }

    /**
     * Sends a report based on user-entered data from the error dialog box.
     * If any error occurs, displays an error dialog box.
     */
    static void sendReport(Throwable t, String note, Component parent) {
        // Reads the static fields set by the most recent showDialog.
        String email = emailField.getText();
        String comment = commentArea.getText();

        // A manual report with empty email and comment sends nothing and gives no feedback. When
        // there is a throwable, the report is always sent.
        if (t == null && email.length() == 0 && comment.length() == 0) {
            // Nothing to send.
            return;
        }

        // The sender block is strings[48], then the email if present, then strings[53], then the
        // comment if present; it is appended at the very end of the report.
        StringBuilder from = new StringBuilder();
        from.append(strings[48]);
        if (email.length() > 0) {
            from.append(email);
        }

        from.append(strings[53]);
        if (comment.length() > 0) {
            from.append(comment);
        }

        StringBuilder s = new StringBuilder();

        // An optional caller note comes first, then the throwable message (which may be the text
        // "null"), or strings[47] when no throwable is given.
        if (note != null)
            s.append(note + "\n");

        if (t != null) {
            String m = t.getMessage();
            s.append(m);
        } else {
            s.append(strings[47]);
        }

        s.append('\n');

        // Stack trace and cause, if applicable.
        if (t != null) {
            // Both traces go through stackTraceText, so each is shortened on its own; only one
            // level of cause is included.
            s.append(stackTraceText(t));
            Throwable cause = t.getCause();
            if (cause != null) {
                s.append(strings[41]);
                s.append(cause.getMessage());
                s.append(stackTraceText(cause));
            }
        }

        appendSystemInfo(s);
        String r = null;
        try {
            // Extra text from reportInfo is optional; a null result or a thrown error just leaves
            // it out.
            r = reportInfo.getExtraInfo();
        } catch (Throwable ignore) {
        } // guard against bugs
        if (r != null) {
            s.append(r);
        }

        s.append("\n" + from + "\n");
        byte[] report;
        try {
            // Escaping first leaves only ASCII characters, and the result is encoded with the
            // charset named by strings[36]. If that charset is not supported, an empty body is
            // posted.
            report = escapeText(s.toString()).getBytes(strings[36]);
        } catch (UnsupportedEncodingException uee) {
            report = new byte[0];
        }
        int reportLength = report.length;

        // Returns null on any failure or unexpected reply, and otherwise the server's text, which
        // may be empty.
        String line1 = postReport(report, reportLength);

        // An empty non-null reply counts as success but shows nothing.
        if (line1 != null && line1.length() > 0) {
            // Show the server's response
            PromptDialog.showInformationDialog(parent, appName + strings[44], line1);
        }

        // On failure the user is offered a copy of the report. The copy is the unescaped text s,
        // not the bytes that were posted.
        if (line1 == null) {
            String message = strings[52]
                    + (t != null ? strings[51] : strings[45])
                    + strings[50]
                    + strings[55]
                    + strings[42]
                    + reportInfo.getFallbackContact()
                    + strings[54];
            DialogChoice dialog = PromptDialog.showQuestion(parent,
                    message,
                    appName + strings[43],
                    strings[46],
                    strings[49]);

            // Option 0 is the first choice button, which is labelled strings[46].
            if (dialog.getOption() == 0) {
                copyToClipboard(s.toString(), parent);
            }
        }
    }

    /**
     * Based on the given component in the application (typically a dialog box on which the
     * exception occurred), create an appropriate dialog for reporting it.
     *
     * @param parent a component in the dialog or window that should be the parent of the report dialog
     * @return the dialog box to display the report UI in
     */
    private static JDialog createDialog(Component parent) {
        // Walks up the parent chain to the nearest Window. A Frame becomes the owner of the new
        // dialog, and a Dialog is returned wrapped in DialogWithOwner. With no parent, no Window
        // ancestor, or a Window of another kind, f stays null and an ownerless
        // ZeroMinimumSizeDialog is made.
        Component dialogParent = parent;
        Frame f = null;

        if (dialogParent != null) {
            while (dialogParent != null) {
                if (dialogParent instanceof Window)
                    break;
                dialogParent = dialogParent.getParent();
            }
            if (dialogParent != null && dialogParent instanceof Frame)
                f = (Frame) dialogParent;
            else if (dialogParent != null && dialogParent instanceof Dialog)
                return new DialogWithOwner((Dialog) dialogParent);
        }

        return new ZeroMinimumSizeDialog(f);
    }

    /**
     * Appends a fixed sequence of label-value pairs, each label taken from the strings table. The
     * order of appends sets the layout of the report, so it must stay in step with whatever reads
     * the posted text.
     */
    private static void appendSystemInfo(StringBuilder s) {
        s.append(strings[73]);
        s.append(appName);
        s.append(strings[72]);
        // The timestamp uses the long date and time style in the US locale, so it reads the same
        // whatever the user's locale is.
        s.append(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.US).format(new Date(System.currentTimeMillis())));
        s.append(strings[69]);
        s.append(appVersion);
        s.append(strings[59]);
        javax.swing.LookAndFeel laf = UIManager.getLookAndFeel();
        Class<?> lafClass = laf.getClass();
        s.append(lafClass.getName());

        Runtime rt = Runtime.getRuntime();
        s.append(strings[75]);
        // Free heap in bytes at the moment the report is built, not total or maximum memory.
        s.append(rt.freeMemory());
        s.append(strings[74]);
        s.append(SystemUtils.getProperty(strings[65]));
        s.append(strings[64]);
        s.append(SystemUtils.getProperty(strings[62]));
        s.append(strings[77]);
        s.append(SystemUtils.getProperty(strings[68]));
        s.append(strings[78]);
        s.append(SystemUtils.getProperty(strings[71]));
        s.append(strings[67]);
        s.append(SystemUtils.getProperty(strings[79]));
        s.append(strings[76]);
        s.append(SystemUtils.getProperty(strings[81]));
        s.append(strings[70]);
        s.append(SystemUtils.getProperty(strings[66]));
        s.append(strings[80]);

        // Screen resolution in dots per inch, followed by a suffix from the table.
        s.append(String.valueOf(Toolkit.getDefaultToolkit().getScreenResolution()) + strings[61]);
        s.append(strings[58]);
        // The JVM default charset is listed next to the system charset from CharsetUtil, so a
        // difference between the two shows up in the report.
        s.append(Charset.defaultCharset().toString());
        s.append(strings[60]);
        s.append(CharsetUtil.getSystemCharset().toString());

        s.append('\n');

        // Optional system property, appended only if set.
        String inputMethod = SystemUtils.getProperty(strings[57]);
        // Appended only when the property is set, so most reports leave this line out.
        if (inputMethod != null) {
            s.append(strings[63]);
            s.append(inputMethod);
            s.append('\n');
        }
    }

    /**
     * Posts the bytes to a URL built from the protocol in strings[37] and the host and path from
     * reportInfo. Returns the reply only when it ends with strings[39], with the last two
     * characters removed; a wrong ending, I/O errors, bad URLs and a missing host or path all give
     * null.
     */
    private static String postReport(byte[] data, int length) {
        final String host = reportInfo.getHost();
        final String path = reportInfo.getPath();
        if (host == null || path == null)
            return null; // nowhere to send the report

        // Both the connect and read timeouts are 10000 ms, so an unreachable server fails after
        // about ten seconds per phase instead of blocking the event dispatch thread for good.
        final int timeout = 10000;
        URLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        InputStreamReader isReader = null;

        try {
            URL url = new URL(strings[37], host, path);
            connection = url.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty(strings[40], strings[38]);
            connection.setRequestProperty(strings[40], Long.toString(length));
            os = connection.getOutputStream();
            // Writes exactly length bytes, the same count that is sent in the request header.
            os.write(data, 0, length);
            is = connection.getInputStream();
            isReader = new InputStreamReader(is, Charset.forName(strings[36]));
            StringBuilder postResponse = new StringBuilder();
            char[] buf = new char[100];
            int len;
            // Reads in 100-char chunks until read returns -1; a zero-length read appends nothing
            // and the loop continues.
            while ((len = isReader.read(buf, 0, buf.length)) >= 0) {
                if (len > 0)
                    postResponse.append(new String(buf, 0, len));
            }

            // strip one trailing line break
            int postLen = postResponse.length();
            // Only one line ending is removed. Example: a reply "ok\r\n" becomes "ok", while
            // "ok\n\n" becomes "ok\n".
            if (postLen > 0 && postResponse.charAt(postLen - 1) == '\n') {
                postResponse.setLength(--postLen);
                if (postLen > 0 && postResponse.charAt(postLen - 1) == '\r') {
                    postResponse.setLength(--postLen);
                }
            }

            String resp = postResponse.toString();
            if (resp.endsWith(strings[39]))
                return resp.substring(0, resp.length() - 2);
            else {
                return null;
            }
        } catch (MalformedURLException mue) {
            return null;
        } catch (IOException ioe) {
            return null;
        } finally {
            // Closing the reader also closes the stream it wraps, so the raw stream is closed
            // directly only when the reader was never created.
            try {
                if (os != null)
                    os.close();
            } catch (IOException ignore) {
            }
            try {
                if (isReader != null)
                    isReader.close();
                else if (is != null)
                    is.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Tries once, waits 200 ms if the clipboard is busy, and tries one more time. If that fails
     * too, a message is shown in place of the copy.
     */
    private static void copyToClipboard(final String s, Component parent) {
        StringSelection ss = new StringSelection(s);
        try {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
        } catch (IllegalStateException nonfatal) {
            // Clipboard busy; wait and retry.
            try {
                // An interrupt only cuts the wait short; the second attempt still happens.
                Thread.currentThread().sleep(200);
            } catch (InterruptedException ignore) {
            }
            try {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
            } catch (IllegalStateException ignore) { // give up
                showCopyFailure(strings[34], parent);
            }
        }
    }

    /**
     * Despite its name, this method shows every informational message here, such as the
     * out-of-memory and known-issue messages, not only clipboard failures. The title is appName
     * plus strings[56].
     */
    private static void showCopyFailure(String s, Component parent) {
        PromptDialog.showInformationDialog(parent, appName + strings[56], s);
    }

    /**
     * Keeps printable ASCII (32 to 127) and carriage return, newline and tab; turns a backslash
     * into strings[83]; and turns every other char into strings[82] followed by four hex digits.
     * Example: 'é' (0xe9) gives hex "e9", needs two zeros, and becomes strings[82] + "00e9".
     */
    private static String escapeText(String s) {
        StringBuilder sb = new StringBuilder();
        char c;
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (c == '\\')
                sb.append(strings[83]);
            else if (c >= 32 && c < 128 || c == '\r' || c == '\n' || c == '\t') {
                sb.append(c);
            } else {
                sb.append(strings[82]);
                String hex = Integer.toHexString(c);
                // A char is at most 0xffff, so the hex text is 1 to 4 digits and needed is never
                // negative.
                int needed = 4 - hex.length();
                for (int j = 0; j < needed; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    // Long traces are cut down to their start and end.
    private static String stackTraceText(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        String s = sw.toString();
        int len = s.length();
        // Example: a 5000-char trace keeps chars 0 to 1799, then strings[35], then chars 3200 to
        // 4999. Traces up to 3999 chars are returned whole.
        int halfMax = 1800;
        if (len < 4000)
            return s;
        return s.substring(0, halfMax) + strings[35]
                + s.substring(len - halfMax, len);
    }
    /**
     * Only a one-character input gets an extra XOR with the apostrophe; other lengths pass through
     * unchanged. The array is changed in place again by decode.
     */
    private static char[] toXorBuffer(String str) {
        char[] work = str.toCharArray();
        if (work.length == 1) {
            work[0] ^= '\'';
        }
        return work;
    }
    /**
     * XORs each char in place with one of five fixed chars, picked by its index mod 5. Example:
     * index 7 gives 7 % 5 = 2, which uses the case 2 value. The interned result means equal table
     * entries share a single String instance.
     */
    private static String decode(char[] buf) {
        for (int i = 0, n = buf.length; i < n; ++i) {
            char c = buf[i];
            switch (i % 5) {
                case 0:
                    c ^= '\t';
                    break;
                case 1:
                    c ^= 'j';
                    break;
                case 2:
                    c ^= ']';
                    break;
                case 3:
                    c ^= ']';
                    break;
                default:
                    c ^= '\'';
                    break;
            }
            buf[i] = c;
        }
        return new String(buf).intern();
    }

}
