package unnamed;

/**
 * A pane that shows log lines in a view.
 */
public interface LogView
{
	Configuration getView();
	
	String getTitle();
	
	void setLocked(boolean locked);
}
