package solsavo.tool;

/**
 * The state of the project that a tool works in.
 */
public interface ProjectState
{
}
