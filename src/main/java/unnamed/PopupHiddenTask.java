package unnamed;

/**
 * Lets go of a popup menu's data once the menu is hidden and its action has run.
 */
class PopupHiddenTask implements Runnable
{
	final PopupMenuWithData menu;
	
	PopupHiddenTask(PopupMenuWithData menu)
	{
		this.menu = menu;
	}
	
	public void run()
	{
		menu.setUserData(null);
	}
}
