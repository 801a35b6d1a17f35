package solsavo.viewer.gui;

import solsavo.viewer.jgrdi.DebugContext;

import unnamed.Notifier;
import unnamed.Selectable4;

class SelectionCallback implements Notifier
{
    final Selectable4 selection;
    final TypeComboListener typeListener;
    SelectionCallback(TypeComboListener typeListener, Selectable4 selection) {
        this.typeListener = typeListener;
        this.selection = selection;
    }

    public void update(DebugContext context) {
        // Ignore a selection that is no longer among the options.
        if (!typeListener.viewer.options.contains(selection))
            return;

        // Nothing to do if the selection did not change.
        if(typeListener.viewer.selectedOption.equals(selection)) {
            return;
        }

        typeListener.viewer.selectedOption = selection;

        typeListener.viewer.getVIData().update();
        typeListener.viewer.getVIData().stateChanged();
    }
}
