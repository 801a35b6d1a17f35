package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads what the running process has written and shows it; when the process
 * has ended, shows the rest and ends the run.
 */
class ListenerForPrimary implements ActionListener {
    final ConnectionManager session;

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
            MainFrame.setOutputStream(q.processStdin, Charset.defaultCharset());
        }
        boolean ended = !process.isAlive();
        try {
            while (ended || q.processStdout.available() > 0) {
                int count = q.processReader.read(q.outputBuffer, 0, q.outputBuffer.length);
                if (count < 0) {
                    break;
                }
                if (count > 0) {
                    q.lastChar = q.outputBuffer[count - 1];
                    ConnectionManager.access$1600(q, q.outputBuffer, count, null, 0);
                }
            }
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
            ConnectionManager.access$1600(q, new char[] {'\n'}, 1, null, 0);
        }
        ConnectionManager.access$1800(q, false, false);
    }
}
