package solsavo;

import java.awt.Image;
import java.io.File;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import solsavo.tool.LocData;

import unnamed.BaseTree;
import unnamed.ContextOwner;
import unnamed.ImageFactory;
import unnamed.LocDataImpl;
import unnamed.MainFrame;
import unnamed.PathAliasRegistry;
import unnamed.SwingUtil;
import unnamed.TextFileUtil;
import unnamed.Configuration;

public class PluginUtil
{
	private static PathAliasRegistry codec = PathAliasRegistry.getInstance();

	static public String encodeFilename(String name)
	{
		return codec.compactPath(name);
	}

	static public String decodeFilename(String name)
	{
		return codec.expandPath(name);
	}
	
	static public String encodeURL(String url)
	{
		return codec.toFileUrl(url);
	}
	
	static public String decodeURL(String url)
	{
		return codec.fromFileUrl(url);
	}

	static public int getPixelScale()
	{
		return SwingUtil.getUiScale();
	}

	static public Image createImage(int width, int height)
	{
		return ImageFactory.createImage(width, height);
	}
	
	static public JTree createTree(TreeModel model)
	{
		JTree tree = new BaseTree(model);
		// this makes the jTree row height depend on the renderer (font height).
		tree.setRowHeight(0);

		return tree;
	}

	static public JFrame getDialogParent()
	{
		return MainFrame.getInstance();
	}

	static public void openClass(String cls, String fileName, int lineNo, LocData locationData, Set srcFolders)
	{
		ContextOwner mgr = ContextOwner.findByClassName(cls, null);
		// We need to determine the source file name.
		String file = null;
		if (mgr != null)
		{
			file = mgr.getFileName();
		}
		
		if (file == null)
		{
			// We need to make a guess. Use the class name along with the
			//  fileName to derive the source file name.
			file = TextFileUtil.toSourcePath(cls, fileName);
			// If a src folder is present, see if we can find the file in one of those.
			Iterator it = srcFolders.iterator();
			while (it.hasNext())
			{
				File folder = (File)it.next();
				File fileDesc = new File(folder, file);
				if (fileDesc.exists())
				{
					file = fileDesc.getAbsolutePath();
					break;
				}
			}
		}

		if (file == null)
		{
			// nothing to do.
			return;
		}

		Configuration.resolveSource(file, null, lineNo, -1, -1, -1, true, false, -1, 
			((LocDataImpl)locationData).getWorkspace(), null);
	}
}
