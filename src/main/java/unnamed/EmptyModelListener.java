package unnamed;

public abstract class EmptyModelListener implements ModelListener
{
	public void onOpen(ModelEvent e)
	{
	}

	public void onClose(ModelEvent e)
	{
	}

	public void onChange(ModelEvent e)
	{
	}

	public void onSelect(ModelEvent e)
	{
	}

	public void onRemove(ModelEvent e)
	{
	}
}
