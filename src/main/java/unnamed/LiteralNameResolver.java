package unnamed;

class LiteralNameResolver extends AbstractFormattedText {
    LiteralNameResolver(String name) {
        super(name);
    }

    @Override
    public String render(boolean flag, FileEntryInfo entry, Options options) {
        return flag ? null : LibraryPaths.getVersion();
    }
}
