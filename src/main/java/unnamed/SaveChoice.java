package unnamed;

/**
 * The answer to "save the changes?".
 */
public enum SaveChoice
{
	SAVE, DISCARD, CANCEL
}
