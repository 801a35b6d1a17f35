package unnamed;

/** What a TreeStateEvent tells the thread tree: changed nodes, a new selection, or a new set of threads. */
enum TreeEventKind
{
	STATE,
	SELECTION,
	THREADS
}
