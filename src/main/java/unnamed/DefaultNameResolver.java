/*
 * Renders as the library label, or as null when the first flag is set.
 */
package unnamed;

class DefaultNameResolver extends AbstractFormattedText {
    DefaultNameResolver(String s) {
        super(s);
    }

    @Override
    public String render(boolean flag, FileEntryInfo fileentryinfo, Options options) {
        if(flag) return null;
            return LibraryPaths.getLabel();
    }
 }
