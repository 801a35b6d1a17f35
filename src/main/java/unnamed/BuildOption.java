package unnamed;

/** How a program is started. */
public enum BuildOption {
    CHECKED, APPLET, CANVAS, CANVAS_OPEN
}
