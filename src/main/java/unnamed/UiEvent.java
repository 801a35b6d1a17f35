package unnamed;

import java.util.List;

/** A change of a list panel's state. */
public class UiEvent
{
	private final boolean itemsChanged;
	private final List items;
	private final boolean enabled;
	private final int selectedIndex;
	private final String message;

	/**
	 * @param items the new items, when itemsChanged
	 * @param selectedIndex the selected item, or -1
	 * @param message shown in place of the list, or null
	 */
	public UiEvent(boolean itemsChanged, List items, boolean enabled, int selectedIndex, String message)
	{
		this.itemsChanged = itemsChanged;
		this.items = items;
		this.enabled = enabled;
		this.selectedIndex = selectedIndex;
		this.message = message;
	}

	public boolean isItemsChanged()
	{
		return itemsChanged;
	}

	public List getItems()
	{
		return items;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public String getMessage()
	{
		return message;
	}
}
