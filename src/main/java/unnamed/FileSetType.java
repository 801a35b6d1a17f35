package unnamed;

/** Which file set of a project a file belongs to. */
public enum FileSetType {
    SOURCE, TEST
}
