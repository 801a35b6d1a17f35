package unnamed;

/** What a popup offers to copy from. */
interface ClipboardSource
{
}
