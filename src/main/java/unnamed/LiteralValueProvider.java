package unnamed;

class LiteralValueProvider extends AbstractFormattedText {
    LiteralValueProvider(String name) {
        super(name);
    }

    @Override
    public String render(boolean flag, FileEntryInfo entry, Options options) {
        return flag ? null : options.separatorText;
    }
}
