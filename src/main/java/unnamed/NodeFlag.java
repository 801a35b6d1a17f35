package unnamed;

/**
 * State of a node of the variables tree.
 */
public enum NodeFlag {
    ACCESS_WATCHED, ACCESS_WATCHED_ALL, CHANGED, INACCESSIBLE, IS_ERROR, IS_WORKBENCH, MASKED,
    MODIFICATION_WATCHED, MODIFICATION_WATCHED_ALL, STATIC
}
