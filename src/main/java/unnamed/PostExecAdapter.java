package unnamed;

import solsavo.tool.PostExecAction;

class PostExecAdapter
	implements FileTask
{
	final PostExecAction postAction;
	final BuildContext2 context;

	PostExecAdapter(BuildContext2 context, PostExecAction postAction)
	{
		this.context = context;
		this.postAction = postAction;
	}

	public void onExecuted(ExecResult result) {
		this.postAction.execute(this.context, result);
	}
}
