package solsavo;

import java.io.File;

/**
 * A file that a tool works on, with the languages it is written in.
 */
public interface FileData
{
	public File getFile();
	
	public Language[] getLanguages();
	
	public boolean hasLanguage(String name);
}
