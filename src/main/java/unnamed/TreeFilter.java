package unnamed;

/** Filters the nodes of a tree state event. */
interface TreeFilter
{
}
