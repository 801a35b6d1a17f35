package unnamed;

class FieldHolder
{
	private ProgramType primary;
	private FileItem secondary;
	private String label;
	
	private FieldHolder()
	{
	}
	
	FieldHolder(KeyComparator accessTag)
	{
	this();
	}

	static ProgramType setPrimary(FieldHolder holder, ProgramType primary)
	{
		holder.primary = primary;
		return primary;
	}

	static FileItem setSecondary(FieldHolder holder, FileItem secondary)
	{
		holder.secondary = secondary;
		return secondary;
	}

	static String setLabel(FieldHolder holder, String label)
	{
		holder.label = label;
		return label;
	}

	static ProgramType getPrimary(FieldHolder holder)
	{
		return holder.primary;
	}

	static FileItem getSecondary(FieldHolder holder)
	{
		return holder.secondary;
	}

	static String getLabel(FieldHolder holder)
	{
		return holder.label;
	}
}
