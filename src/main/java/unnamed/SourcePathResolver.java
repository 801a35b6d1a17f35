package unnamed;

class SourcePathResolver extends AbstractFormattedText
{
	SourcePathResolver(String name)
	{
	super(name);
	}

	private static String[] encodedStrings = {xorDecode(xorChars("")),
xorDecode(xorChars(""))};

	@Override
	public String render(boolean preview, FileEntryInfo entry, Options options)
	{
		if (LibraryPaths.getBasePath().length() == 0)
		{
			FileEntryInfo.setName(entry, encodedStrings[0]);

			return null;
		}

		String paths = LibraryPaths.getLibraryPaths();

		if (paths.length() == 0)
		{
			FileEntryInfo.setName(entry, encodedStrings[1]);

			return null;
		}

		return preview ? null : paths;
	}
private static char[] xorChars(String input) 
{
	char[] chars = input.toCharArray();
	if (chars.length != 1) return chars;
	
	chars[0] ^= 0x32;
	return chars;
}

private static String xorDecode(char[] encoded) 
{
	char[] decoded = encoded;
	for (int i = 0, len = decoded.length; i < len; i++) 
	{
		switch (i % 5) 
		{
			case 0: decoded[i] ^= 0x7e; break;
			case 1: decoded[i] ^= 0x1d; break;
			case 2: decoded[i] ^= 0x0f; break;
			case 3: decoded[i] ^= 0x0b; break;
			default: decoded[i] ^= 0x32; break;
		}	
	}
	return new String(decoded).intern();
}
}
