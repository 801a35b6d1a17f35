package unnamed;

import java.io.File;

public interface ToolRegistry {

	public boolean handleFile(String checking, File chaco, boolean fileKnown,
                              boolean inResDir, boolean orCodeTemplate);

	public void handleBundles(NamedFile[] bundles);

	public void handleDirectory(File tmpDir);

	/** Shows the entry of that name as the current one. */
	public void selectFile(String name);
}
