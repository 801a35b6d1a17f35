package unnamed;

/**
 * Where the editor's text is printed or exported to.
 */
public enum PrintTarget {
    PRINT_JAVA, PRINT_NATIVE, PRINT_POSTSCRIPT, PRINT_PS_FILE, PRINT_RTF
}
