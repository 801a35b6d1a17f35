/*
 * JDialog attached to an owner Dialog that reports a zero minimum size in both dimensions.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.JDialog;

class DialogWithOwner
    extends JDialog
{

DialogWithOwner(Dialog owner)
{
    super(owner);
}

@Override
public Dimension getMinimumSize()
{
    return new Dimension(0, 0);
}
}
