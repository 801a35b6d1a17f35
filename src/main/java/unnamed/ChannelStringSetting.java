package unnamed;

class ChannelStringSetting extends TokenInfo
{
	public ChannelStringSetting(String name, String value, char key, int type, int flags)
	{
		super('S', name, key, type, flags, value);
	}
}
