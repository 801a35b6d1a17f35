package unnamed;

import java.nio.charset.Charset;

/** One piece of queued output: its text, charset and colour level. */
public class OutputEntry {
    final String text;
    final Charset charset;
    final int level;
    final boolean flush;

    OutputEntry(String text, Charset charset, int level, boolean flush) {
        this.text = text;
        this.charset = charset;
        this.level = level;
        this.flush = flush;
    }
}
