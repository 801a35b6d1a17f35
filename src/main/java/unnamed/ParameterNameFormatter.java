package unnamed;

/**
 * Renders the working directory from the options, or nothing when the flag is set.
 */
class ParameterNameFormatter extends AbstractFormattedText {

	ParameterNameFormatter(String index) {
		super(index);
	}

	@Override
	public String render(boolean f, FileEntryInfo ch, Options options) {
		return (f) ? null : options.workingDir;
	}
}
