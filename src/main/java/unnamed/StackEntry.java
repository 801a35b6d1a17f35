package unnamed;

/** An entry of a call stack. */
interface StackEntry
{
}
