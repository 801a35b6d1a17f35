/*
 * Single-method interface for components that report an int visibility mask.
 */
package unnamed;

public abstract interface FlaggedComponent
{
	public abstract int getVisibilityMask();
}
