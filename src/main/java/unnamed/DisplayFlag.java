package unnamed;

/**
 * How editor text is taken out: folded lines opened, CSD boxes kept, CSD or fixed marks stripped,
 * style codes kept, hidden characters taken.
 */
enum DisplayFlag {
    FOLDED, BOXES, STRIP_CSD, STRIP_FIXED, CODES, GET_HIDDEN
}
