package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus order of a window's frame: its own focus component first, else the layout order.
 */
class FocusPolicy extends LayoutFocusTraversalPolicy
{
	final ManagedWindow owner;

	FocusPolicy(ManagedWindow owner)
	{
		this.owner = owner;
	}

	@Override
	public Component getDefaultComponent(Container root)
	{
		Component c = owner.getFocusComponent();
		return c != null ? c : super.getDefaultComponent(root);
	}
}
