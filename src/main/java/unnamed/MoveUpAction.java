/*
 * Asks its AppContext to move the selection up each time the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves up.
 */

class MoveUpAction extends AbstractAction {
    final AppContext owner;

    /**
     * Constructor.
     */
    MoveUpAction(AppContext owner) {
        this.owner=owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.moveSelection(Direction.UP);
    }
}
