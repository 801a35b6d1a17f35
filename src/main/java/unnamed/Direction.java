package unnamed;

/**
 * Which way a step goes: up, down, or back to zero (MainFrame.changeFontSize, moving a selection).
 */
enum Direction
{
	UP, DOWN, ZERO
}
