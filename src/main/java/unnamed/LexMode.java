package unnamed;

/**
 * What a lexer pass is run for.
 */
enum LexMode {
    CSD, CPG, EVAL, INFO, INFO2, INFO3
}
