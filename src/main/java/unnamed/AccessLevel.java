package unnamed;

/**
 * How a member shown in a tree relates to the class it is shown for.
 */
public enum AccessLevel {
    CLASS, SUPER, SUB, INTERFACE, SUB_INTERFACE, IMPLEMENTATION, NONE, MARKER, NOT_APPLICABLE
}
