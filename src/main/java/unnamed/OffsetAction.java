/*
 * Formatted-text element that produces no text; rendering adds its stored offset as mask bits on
 * the given entry.
 */
package unnamed;

class OffsetAction extends AbstractFormattedText {
    private int offset;

    public OffsetAction(String prefix, int i) {
        super( prefix);
        this.offset = i;
    }

    @Override
    public String render(boolean flag, FileEntryInfo entry,
                         Options options) {
        // Marking the entry is the only effect, and the result is always null whatever the flag
        // and options.
        FileEntryInfo.addMaskBits(entry, offset);
        return null;
    }
}
