package unnamed;

/**
 * Kind of a single character for the tokenizer.
 */
enum CharKind {
    NONE, DELIMITER, OPERATOR
}
