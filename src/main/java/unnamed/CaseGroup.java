package unnamed;

import java.util.List;

/**
 * The labels of one group of switch cases and the statements that follow them.
 */
class CaseGroup {
    List labels;
    List statements;
}
