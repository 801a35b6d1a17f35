package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads what the running process has written on its two streams and shows it; when the process
 * has ended, shows the rest and ends the run.
 */
class ListenerForPrimary implements ActionListener {
    final ConnectionManager session;
    /** The reader of the process's second stream (the first is the session's processReader). */
    private InputStreamReader secondReader;

    ListenerForPrimary(ConnectionManager session) {
        this.session = session;
    }

    public void actionPerformed(ActionEvent e) {
        ConnectionManager q = session;
        Process process = q.process;
        if (process == null || q.processStdout == null) {
            q.outputTimer.stop();
            return;
        }
        if (q.processReader == null) {
            q.processReader = new InputStreamReader(q.processStdout);
            secondReader = new InputStreamReader(q.processStderr);
            MainFrame.setOutputStream(q.processStdin, Charset.defaultCharset());
        }
        boolean ended = !process.isAlive();
        try {
            pump(q, q.processStdout, q.processReader, ended);
            pump(q, q.processStderr, secondReader, ended);
        } catch (IOException ex) {
            ended = true;
        }
        if (!ended) {
            return;
        }
        q.outputTimer.stop();
        q.errorCount = process.exitValue();
        q.process = null;
        if (q.lastChar != '\n') {
            ConnectionManager.printChars(q, new char[] {'\n'}, 1, null, 0);
        }
        ConnectionManager.cleanupAfterRun(q, false, false);
    }

    /** Shows what the stream holds now; all it holds up to its end once the process has ended. */
    private static void pump(ConnectionManager q, InputStream in, InputStreamReader reader, boolean ended) throws IOException {
        while (ended || in.available() > 0) {
            int count = reader.read(q.outputBuffer, 0, q.outputBuffer.length);
            if (count < 0) {
                break;
            }
            if (count > 0) {
                q.lastChar = q.outputBuffer[count - 1];
                ConnectionManager.printChars(q, q.outputBuffer, count, null, 0);
            }
        }
    }
}
