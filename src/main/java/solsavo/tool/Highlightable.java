package solsavo.tool;

/**
 * A control that a tool's action can mark while it runs.
 */
public interface Highlightable
{
	void setHighlighted(boolean state);
}
