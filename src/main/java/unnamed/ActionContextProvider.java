/*
 * Supplies action contexts by asking the owner each time; the current and the default context are
 * both the owner's current context.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ActionContextProvider implements ContextSupplier {

	final ContextOwner owner;

	ActionContextProvider(ContextOwner owner) {
		this.owner = owner;
	}

	public ActionContext getContext() {
		return owner.currentContext();
	}

	public ActionContext getDefaultContext() {
		return owner.currentContext();
	}

}
