/*
 * A formatted-text item whose render gives the options' opening delimiter, or null in preview
 * mode; the constructor string goes straight to the base class.
 */
package unnamed;

class OutputPathBuilder extends AbstractFormattedText {

	OutputPathBuilder(String string) {
		super(string);
	}

	@Override
	public String render(boolean preview, FileEntryInfo opInfo, Options options) {
		return preview ? null : options.openDelimiter;
	}
}
