package unnamed;

/**
 * What a search does with a match inside folded text: unfold it, stop there, or skip it.
 */
enum StepAction {
    UNFOLD, STOP, SKIP
}
