package unnamed;

/**
 * The program's server as the bootstrap server names it: host, path and key.
 */
class ServerEndpoint
{
	private String host;
	private String path;
	private String key;
	private String extra;

	ServerEndpoint(String host, String path, String key, String extra)
	{
		this.host = host;
		this.path = path;
		this.key = key;
		this.extra = extra;
	}

	public String getHost()
	{
		return host;
	}

	public String getPath()
	{
		return path;
	}

	public String getKey()
	{
		return key;
	}
}
