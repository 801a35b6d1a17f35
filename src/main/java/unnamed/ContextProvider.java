/*
 * Supplies action contexts by asking the main frame on each call for its primary or secondary
 * context, so callers see the frame's current values.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ContextProvider implements ContextSupplier {
    final MainFrame mainFrame;

    ContextProvider(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public ActionContext getContext() {
        return mainFrame.getActionContext();
    }

    public ActionContext getSecondaryContext() {
        return mainFrame.getSecondaryActionContext();
    }
}
