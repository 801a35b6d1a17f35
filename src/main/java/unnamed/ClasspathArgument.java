package unnamed;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Argument that expands to the selected file lists of the options' base file,
 * joined with the platform path separator.
 */
class ClasspathArgument extends AbstractCommand
{
	private boolean includeDeclared;
	private boolean includeInherited;

	public ClasspathArgument(String path, boolean declared, boolean inherited)
	{
		super(path);
		includeDeclared = declared;
		includeInherited = inherited;
	}

	@Override
	public String execute(boolean fileWide, FileEntryInfo info, Options options, boolean deferred, boolean wrapped, File cwd, String classpath, String manifest, File interpreter, boolean individual, boolean splitSelection)
	{
		if(fileWide)
		{
			return null;
		}
		if(options.baseFile == null)
		{
			return "";
		}
		Set sourceFiles = new HashSet();
		if(includeDeclared)
		{
			sourceFiles.addAll(options.baseFile.getSourceFiles());
		}
		if(includeInherited)
		{
			sourceFiles.addAll(options.baseFile.getTestFiles());
		}
		return TextUtils.join(TextFileUtil.findSourceFiles(sourceFiles, null), File.pathSeparator);
	}
}
