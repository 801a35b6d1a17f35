package unnamed;

/**
 * The state of a window in the window list.
 */
public enum ItemData
{
	NORMAL, MAXIMIZED, ICONIFIED
}
