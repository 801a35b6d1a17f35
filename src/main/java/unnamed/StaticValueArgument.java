package unnamed;

class StaticValueArgument extends AbstractFormattedText
{
	StaticValueArgument(String path)
	{
		super(path);
	}

	@Override
	public String render(boolean fileWide, FileEntryInfo info, Options options)
	{
		if(!fileWide)
		{
			return Options.getRegistryPath();
		}
		return null;
	}
}
