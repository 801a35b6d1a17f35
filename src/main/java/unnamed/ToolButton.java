package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import solsavo.tool.Highlightable;

/**
 * A tool bar button whose text and icon follow the display mode of its tool bar, and
 * which can draw a contrasting border around itself.
 *
 */
public class ToolButton
  extends JButton
  implements SelectableIndex, FlaggedComponent,  ResultCallback, Highlightable
{
    /**
     * The index passed to the constructor.
     */
    private int rowIndex;

    /**
     * The second index passed to the constructor; -1 by default.
     */
    private int columnIndex;

    /**
     * Whether a contrasting border is drawn around this component.
     */
    private boolean selectedBorder;

    /**
     * Whether the button has no border; otherwise the tool bar's default border is used.
     */
    private boolean borderless;

    /**
     * The colour for the contrasting border; when null, black or white is chosen from the
     * background.
     */
    private Color borderColor;

    /**
     * The level passed to the tool bar when the flagged state changes.
     */
    private int level;

    /**
     * A flag indicating whether the component has been flagged.
     */
    private boolean highlighted;

    private static String text = decodeString(toXorChars(""));


    public ToolButton(String label, String tooltip, Icon icon)
    {
        this(label, label, tooltip, icon, 0, -1);
    }


    public ToolButton(String name, String tooltip, Icon icon, int index)
    {
        this(name, name, tooltip, icon, index, -1);
    }


    public ToolButton(String label, String command, String tooltip, Icon icon, int row,
                      int column)
    {
        super(label);
        setRequestFocusEnabled(false);
        rowIndex = row;
        columnIndex = column;
        setActionCommand(command);
        if (tooltip != null)
            setToolTipText(tooltip);
        if (icon != null)
            setIcon(icon);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setMargin(new Insets(0, 0, 0, 0));
        setBorder(AppToolBar.defaultBorder);
    }


    /**
     *  Ignores the given border and uses either no border or the tool bar's default
     *  border.
     */
    @Override
    public void setBorder(Border b)
    {
        if (borderless)
            super.setBorder(null);
        else
            super.setBorder(AppToolBar.defaultBorder);
    }


    public void removeBorder()
    {
        borderless = true;
        setBorder(null);
    }


    /**
     * Returns the index as passed to the constructor.
     */
    public int getIndex()
    {
        return rowIndex;
    }

    public int getVisibilityMask() {
        return columnIndex;
    }

    /**
     * Returns a font derived from the font of the shared prototype button.
     */
    @Override
    public Font getFont()
    {
        if (AppToolBar.sharedButton == null)
            AppToolBar.sharedButton = new JButton(text);
        Font value = AppToolBar.sharedButton.getFont();
        if (value == null)
            return null;
        return AppToolBar.deriveSmallFont(value);
    }


    /**
     * Returns null if the parent tool bar does not show text and the button has an icon,
     * otherwise the text property.
     */
    public String getText()
    {
        String content = null;
        Container owner = getParent();
        AppToolBar toolBar = null;
        if (owner instanceof AppToolBar)
            toolBar = (AppToolBar) owner;
        if ((toolBar == null) || ActionKind.showsText(toolBar.displayMode)
            || (super.getIcon() == null))
        {
            content = super.getText();
        }
        return content;
    }


    /**
     * Returns null if the icons for the tool bar are disabled.
     */
    public Icon getIcon()
    {
        Container owner = getParent();
        AppToolBar toolBar = null;
        if (owner instanceof AppToolBar)
            toolBar = (AppToolBar) owner;
        if ((toolBar == null) || ActionKind.showsIcon(toolBar.displayMode))
            return super.getIcon();
        else
            return null;
    }


    /**
     * Sets the state of the border indicator of the component.
     *
     * @param marked Pass true to draw the border in a contrasting colour.
     */
    public void setHighlighted(boolean marked)
    {
        if (selectedBorder == marked)
            return;
        selectedBorder = marked;
        repaint();
    }


    /**
     * Discards a cached colour value.
     */
    @Override
    public void updateUI()
    {
        super.updateUI();
        borderColor = null;
    }


    /**
     * Draws the component normally and, when marked, also draws the contrasting border.
     *
     * @param graphics The graphics context on which the component and its border are
     * displayed.
     */
    @Override
    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        if (!selectedBorder)
            return;
        Insets margin = getInsets();
        if (borderColor == null)
        {
            if ((getBackground().getRGB() & 0x808080) != 0)
                graphics.setColor(Color.black);
            else
                graphics.setColor(Color.white);
        }
        else
            graphics.setColor(borderColor);
        graphics.fillRect(2, 2, margin.left - 2, getHeight() - 4);
        graphics.fillRect((getWidth() - margin.right), 2, margin.right - 2, getHeight() - 4);
        graphics.fillRect(2, 2, (getWidth() - 4), margin.top - 2);
        graphics.fillRect(2, (getHeight() - margin.bottom), (getWidth() - 4), margin.bottom - 2);
    }

    public void setIndex(int index)
    {
        level = index;
    }

    public int getCount()
    {
        return level;
    }

    public void setFlagged(boolean selected)
    {
        highlighted = selected;
        AppToolBar.setComponentEnabled(this, level);
    }

    public boolean isFlagged()
    {
        return highlighted;
    }
    private static char [] toXorChars(String str)
    {
        char[] contents = str.toCharArray();
        if (contents.length == 1)
            contents[0] ^= '\u001c';
        return contents;
    }

    private static String decodeString(char[] contents)
    {
        for (int i = 0; i < contents.length; i++)
            contents[i] ^= new char[]{'D', '\u001d', '\u0011', 'B', '\u001c' }[i % 5];
        return new String(contents).intern();
    }
}
