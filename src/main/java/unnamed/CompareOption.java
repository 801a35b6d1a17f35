package unnamed;

/**
 * Options of the duplicate finder.
 */
public enum CompareOption
{
   RECURSE, SAME_ONLY, VERBOSE, FULL_REPORT
}
