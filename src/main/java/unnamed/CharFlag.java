package unnamed;

/**
 * Whether a character may stand in a token (Y), may not (N), or only in some forms (O).
 */
enum CharFlag {
    N, Y, O
}
