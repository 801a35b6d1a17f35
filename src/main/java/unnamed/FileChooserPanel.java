package unnamed;

/**
 * What the find and replace panel's search text is: plain text or a regular expression.
 */
enum FileChooserPanel {
    PLAIN_TEXT, REG_EXPR
}
