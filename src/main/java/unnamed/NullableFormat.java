package unnamed;

/**
 * This class defines a formatted text instance that can display nothing.
 */
class NullableFormat extends AbstractFormattedText {
    /**
     * This constructor calls the superclass constructor.
     */
    NullableFormat(String template) {
        super(template);
    }

    /**
     * This method produces the formatted text.
     *
     * @param system     True if the result of the formatting is to be used
     *                   by the underlying operating system, false otherwise
     * @param fileEntry  A structure containing information about the file
     *                   whose entry is being formatted for display
     * @param properties A reference to the application properties
     * @return <code>null</code> if <code>system</code> is true, otherwise
     *         the text supplied by <code>Options</code>
     */
    @Override
    public String render(boolean system, FileEntryInfo fileEntry,
                         Options properties) {
        return system ? null : Options.buildLibClasspath();
    }
}
