package unnamed;

import java.io.File;

public class FileOptions
{
	public File source;
	public File target;
	public File backup;
	public File temp;

	public FileOptions(File source,
			File target, File backup, File tempFile)
	{
		this.source = source;
		this.target = target;
		this.backup = backup;
		this.temp = tempFile;
	}
}
