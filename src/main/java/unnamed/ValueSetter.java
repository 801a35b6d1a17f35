package unnamed;

class ValueSetter extends AbstractFormattedText {
    private String value;

    ValueSetter(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    public String render(boolean preview, FileEntryInfo entry, Options options) {
        return preview ? null : value;
    }
}
