/*
 * Base for commands that carry a name and a verbosity flag. Each subclass implements execute,
 * which receives the selected entry, options, source and output files and the strip flags, and
 * returns a String.
 */
package unnamed;

import java.io.File;

abstract class AbstractCommand {
	String name;
	boolean verbose;

	public AbstractCommand(String commandName, boolean verboseOutput) {
		this.name = commandName;
		this.verbose = verboseOutput;
	}

	/**
	 * This constructor leaves verbose at its default of false.
	 */
	public AbstractCommand(String commandName) {
		this.name = commandName;
	}

	/**
	 * The base class never calls execute itself; callers invoke it on the concrete subclass.
	 */
	public abstract String execute(boolean trimDependencies, FileEntryInfo selectedEntry, Options commandOptions,
			boolean oldState, boolean newState, File sourceFile, String filePath, String parentPath, File outputFile,
			boolean removeTests, boolean removeJavadocs);

	static String getName(AbstractCommand command) {
		return command.name;
	}

	static boolean isVerbose(AbstractCommand command) {
		return command.verbose;
	}
}
