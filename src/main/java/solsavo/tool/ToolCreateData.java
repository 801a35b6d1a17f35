package solsavo.tool;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

public interface ToolCreateData
{
	/** 
	 * Store data for the given plugin class.
	 */
	public void storeData(Class user, int expectedQty, String data);
	
	/** 
	 * Retrieve stored data for the given plugin class.
	 */
	public String getData(Class user, int index);
	
	public void guiChanged();
	
	public void parentChanged(File newParent);
	
	public void editFile(File file);
	
	public void autoCSD(File file);
	
	public void showError(Component parent, String title, String msg);
	
	public void showMessage(Component parent, String title, String msg);
	
	public String showQuestion(Component parent, String title, String prompt, String b1Txt, String b2Txt);
	
	public File createTmpFile(Component parent, String strA, String strB, String gen, Charset charset, String folderName);
	
	public void openURL(URL url) throws IOException;
	
	/**
	 * Write out a file as specified.
	 * @return The filename of the written file.
	 */
	public String writeFile(File targetFile, Charset t_charset, boolean b_preferOverwrite, String t_defaultName);
}
