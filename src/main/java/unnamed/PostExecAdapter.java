/*
 * FileTask adapter that, for each result, runs the stored PostExecAction with the stored project
 * context and that ExecResult.
 */
package unnamed;

import solsavo.tool.PostExecAction;

class PostExecAdapter
	implements FileTask
{
	final PostExecAction postAction;
	final ProjectActionContext context;

	PostExecAdapter(ProjectActionContext context, PostExecAction postAction)
	{
		this.context = context;
		this.postAction = postAction;
	}

	public void handleResult(ExecResult result) {
		this.postAction.execute(this.context, result);
	}
}
