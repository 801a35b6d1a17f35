package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * An asynchronous character-to-byte stream writer that offloads
 * charset-encoded output to a dedicated background thread.
 *
 * Characters appended via {@link #append(char[], int)} are buffered in a
 * synchronized char[] that grows on demand, up to a hard limit of 50 000
 * characters. The background thread drains the buffer through an
 * {@link OutputStreamWriter} and flushes after each batch.
 *
 * Overflow behavior: when the buffer cannot grow to accommodate the new
 * characters, the method returns false and the characters are dropped.
 *
 * Thread model:
 * - Callers use {@link #append(char[], int)} and {@link #close()}.
 * - Background thread drains the buffer and writes to the stream.
 *
 * The incoming characters are copied into the internal buffer, so the
 * caller may reuse its array after the call returns.
 */
public class AsyncTextWriter {

    /**
     * Protects access to {@link #buffer} and {@link #pending}.
     */
    private Object lock = new Object();

    /**
     * Active character buffer shared between the callers and the
     * background writer thread; null once closed.
     */
    private char[] buffer = new char[1024];

    /**
     * Number of valid characters in {@link #buffer}.
     */
    private int pending = 0;

    /**
     * Constructs an AsyncTextWriter and starts its background thread.
     *
     * @param out   the underlying byte stream to write to
     * @param charset the character encoding
     */
    public AsyncTextWriter(OutputStream out, Charset charset) {
        WriterTask task = new WriterTask(this, out, charset);
        Thread writerThread = new Thread(task);
        writerThread.start();
    }

    /**
     * Background thread entry point. Repeatedly drains the shared buffer
     * and writes to the stream until {@link #close()} is called.
     *
     * The loop holds the monitor only to take a chunk of the buffer,
     * then releases it before performing the actual I/O so callers
     * can continue appending concurrently.
     */
    void writeLoop(OutputStream out, Charset charset) {
        OutputStreamWriter stream = new OutputStreamWriter(out, charset);
        int chunkSize = 1024;
        char[] local = new char[chunkSize];

        while (buffer != null) {
            int snapshot;
            synchronized (lock) {
                try {
                    while (buffer != null && pending == 0) {
                        lock.wait(100L);
                    }
                } catch (InterruptedException ie) {
                    // Interruption only ends the wait early.
                }
                if (buffer == null) {
                    break;
                }
                // Take min(chunkSize, pending) chars into the local buffer
                snapshot = Math.min(chunkSize, pending);
                System.arraycopy(buffer, 0, local, 0, snapshot);
                // Compact remaining pending chars to front of buffer
                if (snapshot < pending) {
                    System.arraycopy(buffer, snapshot, buffer, 0, pending - snapshot);
                }
                pending -= snapshot;
            }
            // The lock is released here; the actual I/O proceeds without it.
            try {
                stream.write(local, 0, snapshot);
                stream.flush();
            } catch (IOException ex) {
                // Write errors are ignored.
            }
        }
    }

    /**
     * Appends characters to the internal buffer for asynchronous output.
     *
     * @param chars  the characters to write
     * @param length the number of valid characters in chars
     * @return      true if the characters were accepted or the writer is
     *               closed; false if the buffer cannot grow
     */
    public boolean append(char[] chars, int length) {
        synchronized (lock) {
            if (buffer == null) {
                // close() was called -- output is discarded
                return true;
            }

            if (pending + length >= buffer.length) {
                int newCapacity = Math.max(buffer.length * 2,
                                            pending + length + 1);
                // Hard limit: 50 000 buffered characters
                if (newCapacity > 50000) {
                    return false;
                }

                // Allocate new buffer and migrate existing content
                char[] next = new char[newCapacity];
                System.arraycopy(buffer, 0, next, 0, pending);
                buffer = next;
            }

            // Copy new characters after the pending ones
            System.arraycopy(chars, 0, buffer, pending, length);
            pending += length;

            // Wake background thread if it is waiting on the monitor
            lock.notify();
            return true;
        }
    }

    /**
     * Signals the background thread to stop; pending characters are discarded.
     */
    public void close() {
        synchronized (lock) {
            buffer = null;
            pending = 0;
            // Wake any waiting writer loop so it can observe null and exit
            lock.notify();
        }
    }
}
