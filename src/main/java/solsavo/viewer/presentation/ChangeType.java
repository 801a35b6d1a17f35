package solsavo.viewer.presentation;

/**
 * How a node changed since the last update.
 */
public enum ChangeType
{
	CHANGE_NEW, CHANGE_MOVED
}
