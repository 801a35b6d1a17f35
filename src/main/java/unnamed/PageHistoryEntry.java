package unnamed;

import java.net.URL;

/**
 * A page in the browser's history, with the place it was scrolled to.
 */
class PageHistoryEntry
{
	private final URL url;
	private int position;
	
	PageHistoryEntry(URL url, int position)
	{
		this.url = url;
		this.position = position;
	}
	
	/** Tells whether this entry is of the given page. */
	boolean matches(URL page)
	{
		return url.toString().equals(page.toString());
	}
	
	public boolean equals(Object o)
	{
		return o instanceof PageHistoryEntry && matches(((PageHistoryEntry) o).url);
	}
	
	public int hashCode()
	{
		return url.toString().hashCode();
	}
	
	static URL getUrl(PageHistoryEntry entry)
	{
		return entry.url;
	}
	
	static int getPosition(PageHistoryEntry entry)
	{
		return entry.position;
	}
	
	static void setPosition(PageHistoryEntry entry, int position)
	{
		entry.position = position;
	}
}
