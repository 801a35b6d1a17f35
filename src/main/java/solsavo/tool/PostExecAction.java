package solsavo.tool;

/**
 * What a tool does once a command it started has ended.
 */
public interface PostExecAction
{
	public void execute(ActionContext context, PostExecData result);
}
