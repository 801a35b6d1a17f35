package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import solsavo.FileData;

/**
 * This interface sits on top of {@link ProjectState}, delivering details
 * on the active file and the project.
 */
public interface Conditions extends ProjectState
{
	public FileData getActiveFile();

	public List getActiveClassFiles();

	public List getProjectFiles();

	public List getProjectTestFiles();

	public List getProjectClassAndJarFiles();

	public boolean isInProject();

	public File getProjectDir(DirType fileType, boolean b_allowNull);

	public int getTabSize();

	public Charset getCharset();

	public LocData getLocationData();
}
