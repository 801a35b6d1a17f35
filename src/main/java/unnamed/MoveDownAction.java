/*
 * A Swing action that, when fired, asks AppContext to move the selection of its held context
 * downward.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MoveDownAction extends AbstractAction {
    MoveDownAction(AppContext context) { super(); this.appContext = context; }
    public void actionPerformed(ActionEvent e) { AppContext.moveSelection(appContext, Direction.DOWN); }
    final AppContext appContext;
}
