package unnamed;

/** What the files about to be deleted are: open, in projects, projects, with class files. */
public enum OpenFlag {
    MULTIPLE, OPEN, IN_PROJECTS, IS_PROJECT, HAS_CLASSES
}
