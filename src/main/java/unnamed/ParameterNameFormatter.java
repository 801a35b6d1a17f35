package unnamed;

/**
 * Renders the working directory from the options, or nothing when the flag is set.
 */
class ParameterNameFormatter extends ContextNameBase {

	ParameterNameFormatter(String index) {
		super(index);
	}

	@Override
	public String render(boolean f, ContextHolder ch, Options options) {
		return (f) ? null : options.workingDir;
	}
}
