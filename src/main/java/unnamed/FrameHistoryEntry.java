package unnamed;

import java.net.URL;

import javax.swing.text.Element;

/**
 * A step in the browser's history inside a page with frames: the frame, and the pages it
 * showed before and after.
 */
class FrameHistoryEntry
{
	private Element element;
	private URL fromUrl;
	private URL toUrl;
	
	public boolean equals(Object o)
	{
		if (!(o instanceof FrameHistoryEntry))
			return false;
		FrameHistoryEntry e = (FrameHistoryEntry) o;
		return element == e.element && fromUrl.toString().equals(e.fromUrl.toString())
			&& toUrl.toString().equals(e.toUrl.toString());
	}
	
	public int hashCode()
	{
		return toUrl.toString().hashCode();
	}
	
	static Element getElement(FrameHistoryEntry entry)
	{
		return entry.element;
	}
	
	static void setElement(FrameHistoryEntry entry, Element element)
	{
		entry.element = element;
	}
	
	static URL getFromUrl(FrameHistoryEntry entry)
	{
		return entry.fromUrl;
	}
	
	static void setFromUrl(FrameHistoryEntry entry, URL url)
	{
		entry.fromUrl = url;
	}
	
	static URL getToUrl(FrameHistoryEntry entry)
	{
		return entry.toUrl;
	}
	
	static void setToUrl(FrameHistoryEntry entry, URL url)
	{
		entry.toUrl = url;
	}
}
