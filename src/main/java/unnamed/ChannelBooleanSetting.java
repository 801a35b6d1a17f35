package unnamed;

class ChannelBooleanSetting extends TokenInfo
{
	public ChannelBooleanSetting(String name, boolean value, char key, int flags)
	{
		super('B', name, key, 0, flags, new BooleanOption(value));
	}
}
