package unnamed;

/**
 * The drawing steps of the glyph codes. The table of steps that drew each code is not in this
 * source, so no code has steps and the glyph sheet keeps its tiles clear.
 */
final class OpcodeTemplates {

    private OpcodeTemplates() {
    }

    /** The steps that draw the glyph code, or null when it has none. */
    static GridVisitor[] selectSteps(int opcode, LayoutParams layout) {
        return null;
    }
}
