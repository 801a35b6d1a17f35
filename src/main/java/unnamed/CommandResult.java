package unnamed;

/**
 * What the run pane's line classifier (ParameterFactory) says of a line the user typed: LATER, the line is
 * kept back for now; CONTINUED, more lines of the same command follow. No caller names the other results.
 */
enum CommandResult
{
	LATER, CONTINUED
}
