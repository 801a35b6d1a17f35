package unnamed;

/**
 * The state a status icon shows.
 */
public enum CellState {
    KNOWN, BAD, UNKNOWN
}
