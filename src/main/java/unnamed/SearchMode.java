package unnamed;

/**
 * Where the find and replace panel searches. Its choices are lost (nothing in the code names one), so the
 * panel offers none.
 */
enum SearchMode {
}
