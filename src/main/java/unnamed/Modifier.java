package unnamed;

/**
 * Marks that IconFactory adds to an icon.
 */
public enum Modifier
{
	MODIFICATION_WATCHED, ACCESS_WATCHED, MASKED, INACCESSIBLE, BLENDED, OVERRIDDEN, RED_BORDER
}
