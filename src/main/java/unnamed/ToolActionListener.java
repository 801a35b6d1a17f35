/*
 * Finds the ToolAction registered for the event's source component and runs it with the current
 * context and its Highlightable.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import solsavo.tool.Highlightable;
import solsavo.tool.ToolAction;

class ToolActionListener implements ActionListener {

    final ToolMenuBuilder builder;

    ToolActionListener(ToolMenuBuilder toolmenubuilder) {
        builder = toolmenubuilder;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Two maps are used: component to action here, then action to component for the highlight
        // target.
        ToolAction toolaction = (ToolAction) builder.componentActions.get(actionevent.getSource());
        toolaction.execute(
			builder.contextProvider.getContext(),
			(Highlightable) builder.actionComponents.get(toolaction) );
    }
}
