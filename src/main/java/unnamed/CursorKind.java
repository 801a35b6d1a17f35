package unnamed;

/** The drag cursors DragCursorHandler draws: a value dragged by name, by value, or as text. */
enum CursorKind
{
	BY_NAME, BY_VALUE, TEXT
}
