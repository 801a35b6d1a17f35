package unnamed;

class StringSetting extends TokenInfo
{
	public StringSetting(String name, String value, char key, int type, int flags)
	{
		super('s', name, key, type, flags, value);
	}
}
