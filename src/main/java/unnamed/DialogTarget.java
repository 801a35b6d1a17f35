package unnamed;

/**
 * The page that a settings dialog shows when it opens.
 */
enum DialogTarget
{
	LANG, CSD, FONT, COLORS, PATH, PLUGIN_PATH, UML
}
