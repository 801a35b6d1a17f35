/*
 * Highlightable type whose implementers can have their highlighted state switched on or off.
 */
package unnamed;

import solsavo.tool.Highlightable;

public interface ResultCallback extends Highlightable {
    void setHighlighted(boolean state);
}
