/*
 * Copies an input stream into a file on a background thread, up to 4096 bytes at a time. After
 * each non-empty write it posts the running byte total to the Swing event thread as a
 * ProgressUpdate. The loop stops when DownloadState.aborted is set, when the stream ends, or on
 * the first read or write failure, which stores a message in DownloadState.errorMessage. In each
 * of these cases a DialogHider is then queued on the event thread, and it receives this task.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

class DownloadTask implements Runnable {
    final InputStream input;
    final URL url;
    final FileOutputStream output;
    final File target;
    final JProgressBar progress;
    final SolsaVoDialog dialog;
    /**
     * Decoded once at class load and passed to the write-error message builder.
     */
    private static String message;

    static {
        message = xorDecode(toXorChars(""));
    }

    DownloadTask(InputStream input, URL url, FileOutputStream output, File target, JProgressBar progress, SolsaVoDialog dialog) {
        this.input = input;
        this.url = url;
        this.output = output;
        this.target = target;
        this.progress = progress;
        this.dialog = dialog;
    }

    public void run() {
        byte[] buffer = new byte[4096];
        int total = 0;

        while(true) {
            // Checked before each read, so an abort set elsewhere stops the copy without starting
            // another blocking read.
            if (DownloadState.aborted) {
                break;
            }

            int read;
            try {
                read = input.read(buffer, 0, buffer.length);
            } catch (IOException e) {
                DownloadState.errorMessage = FileUtils.urlOpenErrorMessage(e, url);
                break;
            }

            // Checked again because the abort flag may have been set while read was blocked; the
            // bytes just read are then discarded unwritten.
            if (DownloadState.aborted) {
                break;
            }

            // A zero-byte read writes nothing, posts no progress, and the loop tries again.
            if (read > 0) {
                try {
                    output.write(buffer, 0, read);
                } catch (IOException e) {
                    DownloadState.errorMessage = FileUtils.fileWriteErrorMessage(e, target, message);
                    break;
                }

                total += read;
                // Each chunk queues its own update carrying the total at that moment; chunks of
                // 4096 then 1000 bytes post 4096 then 5096.
                SwingUtilities.invokeLater(new ProgressUpdate(this, total));
            }

            // A negative count marks end of stream.
            if (read < 0) {
                break;
            }
        }

        // Reached after every break, so the dialog is hidden on success, abort and error alike.
        SwingUtilities.invokeLater(new DialogHider(this));
    }

    // Prepares an encoded string for decoding; single characters get an extra XOR.
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 113);
        }

        return chars;
    }

    // Decodes the characters in place with a repeating five-value XOR key.
    private static String xorDecode(char[] chars) {
        for(int index = 0; chars.length > index; ++index) {
            char current = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 47;
                break;
            case 1:
                key = 34;
                break;
            case 2:
                key = 35;
                break;
            case 3:
                key = 76;
                break;
            default:
                key = 113;
            }

            chars[index] = (char)(current ^ key);
        }

        return (new String(chars)).intern();
    }
}
