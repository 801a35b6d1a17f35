/*
 * Turns popup triggers from PopupMouseAdapter into a selection update on the owning LayoutHost at
 * the trigger coordinates, ignoring the source component.
 */
package unnamed;

import java.awt.Component;

class ComponentLayoutListener extends PopupMouseAdapter {
    ComponentLayoutListener(LayoutHost owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void showPopup(Component source, int x, int y) {
        owner.updateSelection(x, y);
    }

    final LayoutHost owner;
}
