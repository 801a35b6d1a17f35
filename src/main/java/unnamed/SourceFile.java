/*
 * Derives name parts from a path string at construction: absolute path, file name, name without
 * its last extension, absolute path without that extension, and parent directory. All of these are
 * empty strings when the path is null. The root name is the given hint or, when the hint is null,
 * is read lazily from the file with the configured read charset. The relative name combines the
 * parent directory with that root and is cached after its first computation. The display name
 * prefers a non-empty title over the relative name.
 */
package unnamed;

import java.io.File;

public class SourceFile
{

	private String absolutePath;
	private String fileName;
	private String baseName;
	private String displayName;
	private String lastDir;
	private String basePath;
	private String rootName;
	private String title;

	public SourceFile(String displayName, String hint, String title)
	{
		this.title = title;
		// An empty title is treated as absent, so getDisplayName falls back to the relative name.
		if (this.title != null && this.title.length() == 0)
		{
			this.title = null;
		}
		if (displayName == null)
		{
			this.absolutePath = "";
			this.fileName = "";
			this.basePath = "";
			this.baseName = "";
			this.lastDir = "";
		}
		else
		{
			File d = new File(displayName);
			this.lastDir = FileUtils.parentPath(d);
			// A path with no parent gives an empty directory.
			if (this.lastDir == null)
			{
				this.lastDir = "";
			}
			this.absolutePath = d.getAbsolutePath();
			this.fileName = d.getName();
			// The dot is searched in the file name first, so a dot in a directory does not count.
			// For example, "/a/x.y/Foo" keeps its whole path as basePath, while "/a/Foo.java"
			// gives baseName "Foo" and basePath "/a/Foo".
			int dot = this.fileName.lastIndexOf('.');
			int dot2;
			if (dot == -1)
			{
				this.baseName = this.fileName;
				this.basePath = this.absolutePath;
			}
			else
			{
				this.baseName = this.fileName.substring(0, dot);
				dot2 = this.absolutePath.lastIndexOf('.');
				this.basePath = this.absolutePath.substring(0, dot2);
			}
		}
		this.rootName = hint;
	}

	/**
	 * Returns the parent directory path, or "" when there is none.
	 */
	public String getContent()
	{
		return this.lastDir;
	}

	public String getFileName()
	{
		return this.fileName;
	}

	public String getAbsolutePath()
	{
		return this.absolutePath;
	}

	public String getBaseName()
	{
		return this.baseName;
	}

	public String getBasePath()
	{
		return this.basePath;
	}

	public String getRootName()
	{
		if (this.rootName == null)
		{
			// With no path, the root is "" and no file is read.
			if ("".equals(this.absolutePath))
			{
				this.rootName = "";
			}
			else
			{
				this.rootName = TextFileUtil.readSourceFile(this.absolutePath,
						OptionsStore.getReadCharset());
			}
		}
		return this.rootName;
	}

	/**
	 * Relative to the root name if there is one, computed once.
	 */
	public String getRelativeName()
	{
		// The cached value here is the relative name, not the title.
		if (this.displayName == null)
		{
			String root = this.getRootName();
			if ("".equals(root))
			{
				this.displayName = this.lastDir;
			}
			else
			{
				this.displayName = TextFileUtil.stripPackageSuffix(this.lastDir,
						root);
			}
		}
		return this.displayName;
	}

	/**
	 * The title if set, otherwise the relative name.
	 */
	public String getDisplayName()
	{
		if (this.title == null)
		{
			return this.getRelativeName();
		}
		return this.title;
	}

	public String getTitle()
	{
		return this.title;
	}

}
