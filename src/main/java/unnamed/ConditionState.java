package unnamed;

/** State of an open conditional while expanding % macros. */
enum ConditionState {
    TRUE, FALSE, EVAL
}
