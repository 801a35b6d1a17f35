package unnamed;

/** The breakpoints of one source file, as the debug session receives them. */
interface BreakpointList
{
}
