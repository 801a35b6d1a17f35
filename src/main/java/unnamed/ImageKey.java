package unnamed;

import java.net.URI;

/**
 * A map key made of an image's URI and the size it is wanted at.
 */
final class ImageKey
{
	private final URI uri;
	private final int width;
	private final int height;
	
	ImageKey(URI uri, int width, int height)
	{
		this.uri = uri;
		this.width = width;
		this.height = height;
	}
	
	public boolean equals(Object o)
	{
		if (!(o instanceof ImageKey))
			return false;
		ImageKey k = (ImageKey) o;
		return uri.equals(k.uri) && width == k.width && height == k.height;
	}
	
	public int hashCode()
	{
		return (uri.hashCode() * 31 + width) * 31 + height;
	}
}
