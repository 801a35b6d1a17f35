package unnamed;

import solsavo.tool.ActionContext;

class ActionContextProvider2 implements ContextSupplier
{
	final EditorWindow window;

	ActionContextProvider2(EditorWindow editorgui)
	{
		super();
		window = editorgui;
	}

	public ActionContext getContext()
	{
		return window.getActionContext();
	}

	public ActionContext getDefaultActionContext()
	{
		return window.getActionContext();
	}
}
