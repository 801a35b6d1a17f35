package unnamed;

/**
 * Options of a prompt dialog.
 */
public enum DialogOption
{
	WANTS_INPUT, ADD_DONT_SHOW_AGAIN_CHECK
}
