package unnamed;

/** The kind of program a class with a starting point is. */
public enum ProgramType {
    APPLICATION, APPLET, MIDLET
}
