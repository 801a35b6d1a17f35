package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solsavo.tool.Highlightable;
import solsavo.tool.ToolAction;

/**
 * Runs a tool's action from its toolbar button.
 */
class ToolbarButtonListener implements ActionListener {

    final ToolMenuBuilder builder;

    ToolbarButtonListener(ToolMenuBuilder builder) {
        this.builder = builder;
    }

    public void actionPerformed(ActionEvent e) {
        ToolAction action = (ToolAction) builder.componentActions.get(e.getSource());
        action.execute(builder.contextProvider.getContext(), (Highlightable) e.getSource());
    }
}
