package solsavo.viewer.presentation;

/**
 * What a selection in a presentation view points at.
 */
public enum SelectionType
{
	NONE, VALUE, FIELD, CONTAINER
}
