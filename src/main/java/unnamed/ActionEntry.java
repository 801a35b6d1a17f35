/*
 * A toolbar button that keeps the view model it was created for and hands its text, description,
 * icon and style to the superclass.
 */
package unnamed;

import javax.swing.Icon;

class ActionEntry extends ToolButton {

    ActionEntry(ViewModel viewmodel, String text, String description, Icon icon, int style) {
        super(text, description, icon, style);
        this.viewModel = viewmodel;
    }

    final ViewModel viewModel;
}
