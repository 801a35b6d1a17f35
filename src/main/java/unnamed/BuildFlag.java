package unnamed;

public enum BuildFlag {
    DEBUG, CANVAS, CANVAS_OPEN, RERUN, J2ME
}
