/*
 * Command whose execute returns null when verbose is true and otherwise the options' charsetName,
 * ignoring every other argument.
 */
package unnamed;

import java.io.File;

class OutputFileOption extends AbstractCommand {
	OutputFileOption(String name) {
		super(name);
	}

	@Override
	public String execute(boolean verbose, FileEntryInfo info, Options options, boolean pretty, boolean gnu80, File outputDir, String firstText, String secondText, File optionFile, boolean extractFile, boolean outputFile) {
		return verbose ? null : options.charsetName;
	}
}
