package unnamed;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * an <code>ImageIcon</code> that also records the location of its image
 */
public class BaseImageIcon
	extends ImageIcon
{
	public BaseImageIcon(URI uri, Image image)
	{
		super(image);
		this.uri = uri;
	}
	
	/**
	 * creates an empty <code>ImageIcon</code>
	 */
	public BaseImageIcon()
	{}
	
	/**
	 * creates an <code>ImageIcon</code> out of the content at <code>url</code>
	 */
	public BaseImageIcon(URL url, URI uri)
	{
		super(url);
		this.uri = uri;
	}
	
	/**
	 * creates an <code>BaseImageIcon</code> for the image at <code>uri</code>
	 */
	public static BaseImageIcon fromUri(URI uri)
	{
		try
			{ return new BaseImageIcon(uri.toURL(), uri); }
		catch (MalformedURLException e)
			{ return new BaseImageIcon(); }
	}
	
	/**
	 * returns the URI location of the image
	 */
	public URI getUri()
		{ return uri; }
	
	private URI uri;
}
