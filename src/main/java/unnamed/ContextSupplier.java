package unnamed;

import solsavo.tool.ActionContext;

/**
 * Hands a tool's action what it works on.
 */
interface ContextSupplier
{
	ActionContext getContext();
}
