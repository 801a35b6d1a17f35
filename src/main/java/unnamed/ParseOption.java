package unnamed;

/** What a source parse should collect besides the package and classes. */
public enum ParseOption {
    ENTRIES
}
