package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The parse results (classes, package) of source files, kept until a file changes.
 */
class ProjectInfoCache
{
	private static final ProjectInfoCache cache = new ProjectInfoCache();
	
	private final Map entries = new HashMap();
	
	/** Parses a source file, or returns its last result while the file is unchanged; null when it can't be read. */
	static ProjectInfo parseInfo(File file, EnumSet options)
	{
		CacheEntry entry = (CacheEntry) cache.entries.get(file);
		if (entry != null && CacheEntry.getTimestamp(entry) == file.lastModified())
		{
			return CacheEntry.getContent(entry);
		}
		Charset charset = ContextOwner.getCharset(file);
		TextSource source = FileUtils.readTextFile(file, charset);
		if (source.getChars() == null)
		{
			return null;
		}
		// Parsed with its entries, so that the one kept result serves every caller's options.
		ProjectInfo info = TextFileUtil.parseChars(null, source.getChars(), source.getOffset(), file.getPath(), EnumSet.of(ParseOption.ENTRIES));
		entry = new CacheEntry(cache);
		CacheEntry.setTimestamp(entry, file.lastModified());
		CacheEntry.setContent(entry, info);
		cache.entries.put(file, entry);
		return info;
	}
	
	/** Forgets a file's parse result. */
	static void invalidate(File file)
	{
		cache.entries.remove(file);
	}
}
