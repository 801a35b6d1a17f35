/*
 * Renders options.sensibleDir, or null when render is called with empty set to true.
 */
package unnamed;

class NullableValueProvider extends AbstractFormattedText {
    NullableValueProvider(String name) {
        super(name);
    }

    @Override
    public String render(boolean empty, FileEntryInfo info, Options options) {
        return empty ? null : options.sensibleDir;
    }
}
