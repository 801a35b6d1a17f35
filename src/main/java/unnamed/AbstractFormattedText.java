/*
 * Reduces AbstractCommand's wide execute signature to a render hook: execute discards every
 * argument except supportLines, holder and options and returns whatever the subclass's render
 * builds.
 */
package unnamed;

import java.io.File;

/**
 * Format which only needs the holder and options, see {@link #render(boolean, FileEntryInfo, Options)}.
 */
abstract class AbstractFormattedText extends AbstractCommand {
    public AbstractFormattedText(String description) {
        super(description);
    }

    public AbstractFormattedText(String description, boolean supportLines) {
        super(description, supportLines);
    }

    @Override
    public String execute(boolean supportLines, FileEntryInfo holder, Options options, boolean unaligned,
            boolean columnsContiguous, File anchor, String lineSeparator, String lineString, File localDir,
            boolean clipboard, boolean forSource) {
        return render(supportLines, holder, options);
    }

    /**
     * Subclasses implement only this; it receives exactly the three values that execute forwards.
     */
    public abstract String render(boolean supportLines, FileEntryInfo holder, Options options);
}
