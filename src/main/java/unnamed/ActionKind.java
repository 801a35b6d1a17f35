package unnamed;

/**
 * How tool bar buttons show their actions: by icon, by text, or by both.
 */
enum ActionKind
{
	ICON, TEXT, ICON_AND_TEXT;

	static boolean showsIcon(ActionKind kind)
	{
		return kind != TEXT;
	}

	static boolean showsText(ActionKind kind)
	{
		return kind != ICON;
	}
}
