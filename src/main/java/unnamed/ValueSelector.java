package unnamed;

/**
 * Formatted text that renders null for absolute requests and Options.platformPrefix otherwise,
 * ignoring the entry and options.
 */
class ValueSelector extends AbstractFormattedText {

    ValueSelector(String prefix) {
        super(prefix);
    }

    @Override
    public String render(boolean absolute, FileEntryInfo entry, Options options) {
        return absolute ? null : Options.platformPrefix;
    }
}
