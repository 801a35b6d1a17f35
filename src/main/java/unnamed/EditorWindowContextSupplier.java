package unnamed;

import solsavo.tool.ActionContext;

class EditorWindowContextSupplier implements ContextSupplier
{
	final EditorWindow window;

	EditorWindowContextSupplier(EditorWindow editorgui)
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
