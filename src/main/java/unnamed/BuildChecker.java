package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * Shows a generated file, such as a project's documentation, in the program's browser.
 */
public class BuildChecker
{
	/** Shows the file in the browser. */
	public static void open(File file, boolean showBrowser, Component parent)
	{
		MainFrame.showPage(file.toURI().toString(), parent);
	}
	
	/** Shows the page of that name in the file's folder, or the file itself when there is no such page. */
	public static void openAs(File file, String name, File backup, boolean showBrowser, Component parent)
	{
		File page = new File(file.getParentFile(), name);
		open(page.exists() ? page : file, showBrowser, parent);
	}
}
