/*
 * Option whose render returns null when prefixOption is true and otherwise the static
 * Options.extraClasspath, ignoring location and options.
 */
package unnamed;

class DefaultOption extends AbstractFormattedText {
	DefaultOption(String name, boolean required) {
		super(name, required);
	}

	@Override
	public String render(boolean prefixOption, FileEntryInfo location, Options options) {
		return prefixOption ? null : Options.extraClasspath;
	}
}
