/*
 * Swing panel that paints a Layout and shows focus changes through a two-pixel ChangeBorder that
 * starts in the background colour, handled by a FocusBorderHandler. setLayout binds the layout and
 * applies its global scale, and updateUI reapplies that scale after a look-and-feel change.
 * paintComponent delegates drawing to the layout, then advances an optional border flash sequence.
 */
package layoutui;

import flgl.gui_util.ChangeBorder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Class LayoutCanvas is responsible for drawing a {@link Layout}
*/

public class LayoutCanvas extends JPanel implements LayoutView
{
    private Layout layout;

    /**
     * Border whose colour starts as the panel background, so it is invisible until recoloured.
     */
    ChangeBorder border;
    /**
     * Zero means no flash; a positive value is advanced by one on each paint.
     */
    int flashStep;

    public LayoutCanvas(int width, int height)
    {
        border = new ChangeBorder(2);

        initialize();

        setPreferredSize(new Dimension(width, height));
        setAutoscrolls(true);
    }

    public LayoutCanvas()
    {
        border = new ChangeBorder(2);
        initialize();
    }

    /**
     * Shared by both constructors; only the width and height constructor also sets a preferred
     * size.
     */
    private void initialize()
    {
        border.setColor(getBackground());
        setBorder(border);
        addFocusListener(new FocusBorderHandler(this));
    }

    public void setLayout(Layout L)
    {
        layout = L;
        layout.setGlobalScale();
    }

    public void paintComponent(Graphics g)
    {
        if (layout != null)
        {layout.paintLayout(this, (Graphics2D) g, false);}

        // Each paint schedules the next border strip: from 1 it goes to 2 and repaints the left
        // strip, then 3 the bottom, 4 the right, and the paint after that resets it to 0, so one
        // flash spans several paint cycles.
        if (flashStep > 0)
        {
            int bw = border.getThickness();
            flashStep ++;
            if (flashStep == 2)
            {
                repaint(0, 0, bw, getHeight());
            }
            else if (flashStep == 3)
            {
                repaint(0, getHeight() - bw, getWidth(), bw);
            }
            else if (flashStep == 4)
            {
                repaint(getWidth() - bw, 0, bw, getHeight());
            }
            else
            {
                flashStep = 0;
            }
        }
    }

    public Component getDrawingComponent()
    {
        return this;
    }

    public void updateUI()
    {
        super.updateUI();
        // updateUI also runs from the JPanel constructor before layout is assigned, hence the null
        // check.
        if (layout != null)
        {
            layout.setGlobalScale();
        }
    }
}
