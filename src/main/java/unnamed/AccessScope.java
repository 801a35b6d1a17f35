package unnamed;

/**
 * From where a variable or field may be reached.
 */
public enum AccessScope {
    PUBLIC, SUPER, PPP, PACKAGE, CLASS
}
