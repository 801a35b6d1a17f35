package unnamed;

class LiteralPathResolver extends AbstractFormattedText {
    LiteralPathResolver(String name) {
        super(name);
    }

    @Override
    public String render(boolean flag, FileEntryInfo entry, Options options) {
        return flag ? null : LibraryPaths.getBasePath();
    }
}
