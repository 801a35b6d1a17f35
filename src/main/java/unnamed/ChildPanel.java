/*
 * A panel built without double buffering that, when it visits a component, asks the switcher panel
 * it was built with to show that component's card.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

class ChildPanel extends JPanel implements ComponentVisitor {
    final ComponentSwitcherPanel switcherPanel;

    public ChildPanel(ComponentSwitcherPanel paramSwitcherPanel) {
        super(false);
        switcherPanel = paramSwitcherPanel;
    }

    public void visit(Component paramComponent) {
        switcherPanel.showCard(paramComponent);
    }
}
