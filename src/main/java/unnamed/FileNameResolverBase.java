/*
 * Base for commands that choose one of three roots from Options, add flag bits to the operation
 * info and leave the path resolution itself to subclasses. In preview mode no resolution happens
 * and execute returns null.
 */
package unnamed;

import java.io.File;

abstract class FileNameResolverBase extends AbstractCommand {
	public FileNameResolverBase(String name) {
		super(name);
	}

	public FileNameResolverBase(String name, boolean verboseOnly) {
		super(name, verboseOnly);
	}

	public abstract String resolvePath(SourceFile sourceFile, File path, boolean includeVerbose);

	@Override
	public String execute(boolean preview, FileEntryInfo opInfo, Options options, boolean verboseOnly, boolean useUninstalled, File path, String arg, String arg1, File outputFile, boolean skipMissingSource, boolean actForReal) {
		SourceFile sourceFile;
		// useUninstalled wins over verboseOnly, and the primary root is used only when both are
		// false. The flags are added even in preview mode.
		if (useUninstalled) {
			FileEntryInfo.addFlags(opInfo, 16);
			sourceFile = options.resolvedRoot;
		} else if (verboseOnly) {
			FileEntryInfo.addFlags(opInfo, 3);
			sourceFile = options.fallbackRoot;
		} else {
			FileEntryInfo.addFlags(opInfo, 1);
			sourceFile = options.primaryRoot;
		}
		// outputFile is passed as the path and skipMissingSource as includeVerbose. The path, arg,
		// arg1 and actForReal parameters are not read here.
		return preview ? null : resolvePath(sourceFile, outputFile, skipMissingSource);
	}
}
