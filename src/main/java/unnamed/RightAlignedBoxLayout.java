package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JMenu;

/**
 * Box layout along the x axis that moves the last component, if it is visible and not a
 * menu, to the right edge of the container.
 */
public class RightAlignedBoxLayout extends javax.swing.BoxLayout
{
    public RightAlignedBoxLayout(Container target)
    {
        super(target, X_AXIS);
    }

    @Override
    public void layoutContainer(Container target)
    {
        super.layoutContainer(target);
        int n = target.getComponentCount() - 1;
        if (n < 0)
        {
            return;
        }
        Component last = target.getComponent(n);
        if ((last instanceof javax.swing.JMenu) || !last.isVisible())
        {
            return;
        }
        Dimension size = target.getSize();
        Insets insets = target.getInsets();
        last.setBounds(size.width - insets.right - last.getWidth(), last.getY(),
                last.getWidth(), last.getHeight());
    }
}
