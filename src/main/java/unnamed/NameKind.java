package unnamed;

/**
 * What a (qualified) name in an expression is to be resolved as.
 */
enum NameKind {
    TYPE, EXPRESSION, AMBIGUOUS, PACKAGE_OR_TYPE, PACKAGE
}
