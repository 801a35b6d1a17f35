/*
 * A toggle button for AppToolBar that hides its text or icon according to the parent tool bar's
 * displayMode. It always keeps the tool bar's default border and takes a small font derived from
 * one shared sample button. It also stores group, position, mode and a flag for the
 * SelectableIndex and FlaggedComponent interfaces. The text and icon checks apply only while the
 * parent is an AppToolBar; under any other parent the button behaves as a plain toggle button.
 */
package unnamed;

import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ToolBarToggleButton extends JToggleButton implements SelectableIndex, FlaggedComponent
{

    public ToolBarToggleButton(String s, String toolTip, Icon icon, boolean selected)
    {
      // Uses group 0 and position -1 by default.
      this(s, toolTip, icon, selected, 0, -1);
    }

    public ToolBarToggleButton(String s, String toolTip, Icon icon, boolean selected, int i, int j)
    {
        super(s, selected);
        // Clicking the button does not pull keyboard focus away from the current component.
        setRequestFocusEnabled(false);
        group = i;
        position = j;
        // The action command is the label text, so listeners see the same string the button shows.
        setActionCommand(s);
        if(toolTip != null){
            setToolTipText(toolTip);
        }
        if(icon != null){
            setIcon(icon);
        }
        setMargin(new Insets(0, 0, 0, 0));
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setBorder(AppToolBar.defaultBorder);
    }

    public void setBorder(Border border)
    {
        // The tool bar border is always used, whatever is passed in.
        super.setBorder(AppToolBar.defaultBorder);
    }

    /**
     * Text is hidden only when the tool bar's mode leaves out text and an icon exists. A button
     * with no icon keeps its text even in icon-only mode, so it never ends up blank.
     */
    public String getText()
    {
        Container container = getParent();
        AppToolBar appToolBar = null;
        if(container instanceof AppToolBar)
            appToolBar = (AppToolBar)container;
        if(appToolBar != null && !ActionKind.showsText(appToolBar.displayMode) && super.getIcon() != null){
            return null;
        } else{
            return super.getText();
        }
    }

    /**
     * Unlike getText, the icon is hidden whenever the mode leaves out icons, whether or not any
     * text is there.
     */
    public Icon getIcon()
    {
        Container container = getParent();
        AppToolBar appToolBar = null;
        if(container instanceof AppToolBar)
            appToolBar = (AppToolBar)container;
        if(appToolBar != null && !ActionKind.showsIcon(appToolBar.displayMode)){
            return null;
        } else{
            return super.getIcon();
        }
    }

    /**
     * The sample JButton is created once and stored on AppToolBar. Every button of this type
     * derives its small font from that one button, not from its own font.
     */
    public Font getFont()
    {
        if(AppToolBar.sharedButton == null){
            AppToolBar.sharedButton = new JButton(sampleText);
        }
        Font font = AppToolBar.sharedButton.getFont();
        if(font == null){
            return null;
        } else{
            return AppToolBar.deriveSmallFont(font);
        }
    }

    /**
     * Returns the group given at construction; setIndex writes a different field and does not
     * change this value.
     */
    public int getIndex()
    {
        return group;
    }

    public void setIndex(int i)
    {
        mode = i;
    }

    public int getCount()
    {
        return mode;
    }

    /**
     * Stores the flag, then has AppToolBar set the enabled state from the current mode.
     */
    public void setFlagged(boolean flagged)
    {
        armed = flagged;
        AppToolBar.setComponentEnabled(this, mode);
    }

    public boolean isFlagged()
    {
        return armed;
    }

    /**
     * Returns the position given at construction, which is -1 when the short constructor was used.
     */
    public int getVisibilityMask()
    {
        return position;
    }


    private static char[] xorPrepare(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x4F;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; ++i)
            chars[i] ^= (char) (i % 5 == 0 ? 0x40 : i % 5 == 1 ? 0x04 : i % 5 == 2 ? 0x53 : i % 5 == 3 ? 0x36 : 0x4F);
        return new String(chars).intern();
    }


    private int group;
    private int position;
    private int mode;
    private boolean armed;
    private static String sampleText;

    static
    {
        sampleText = xorDecode(xorPrepare(""));
    }

}
