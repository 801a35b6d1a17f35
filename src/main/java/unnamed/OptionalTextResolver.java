package unnamed;

class OptionalTextResolver extends AbstractFormattedText {

	OptionalTextResolver (String s) {
		super(s);
	}

	/**
	 * Returns the optional text of the options, or null if the flag is set.
	 */
	@Override
	public String render(boolean fullCrosspaths, FileEntryInfo entry, Options view) {
		return fullCrosspaths ? null : view.closeDelimiter;
	}
}
