package unnamed;

import java.net.URI;

/**
 * A map key made of a base URI and a name.
 */
final class UriNameKey
{
	private final URI uri;
	private final String name;
	
	UriNameKey(URI uri, String name)
	{
		this.uri = uri;
		this.name = name;
	}
	
	public boolean equals(Object o)
	{
		if (!(o instanceof UriNameKey))
			return false;
		UriNameKey k = (UriNameKey) o;
		return (uri == null ? k.uri == null : uri.equals(k.uri)) && name.equals(k.name);
	}
	
	public int hashCode()
	{
		return (uri == null ? 0 : uri.hashCode()) * 31 + name.hashCode();
	}
}
