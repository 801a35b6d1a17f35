package unnamed;

import java.io.File;

class FilePathResolver extends AbstractCommand
{
	FilePathResolver(String name, boolean enabled)
	{
	super(name, enabled);
	}

	@Override
	public String execute(boolean flag, FileEntryInfo entry, Options options, boolean flag1, boolean flag2, File file, String text1, String text2, File targetFile, boolean flag3, boolean flag4)
	{
		if (flag)
			return null;

		return Options.resolveSensibleFilename(targetFile != null, options.suffix, targetFile, false);
	}
}
