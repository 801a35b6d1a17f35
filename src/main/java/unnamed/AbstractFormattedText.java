package unnamed;

import java.io.File;

/**
 * Format which only needs the holder and options, see {@link #render(boolean, ContextHolder, Options)}.
 */
abstract class AbstractFormattedText extends FormatChoice {
    public AbstractFormattedText(String description) {
        super(description);
    }

    public AbstractFormattedText(String description, boolean supportLines) {
        super(description, supportLines);
    }

    @Override
    public String format(boolean supportLines, ContextHolder holder, Options options, boolean unaligned,
            boolean columnsContiguous, File anchor, String lineSeparator, String lineString, File localDir,
            boolean clipboard, boolean forSource) {
        return render(supportLines, holder, options);
    }

    public abstract String render(boolean supportLines, ContextHolder holder, Options options);
}
