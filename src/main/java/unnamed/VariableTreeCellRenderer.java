/*
 * Renders tree nodes that carry a ConfigSource, either directly or as a SimpleTreeNode user
 * object. It picks a primitive or object icon colored by the handler and decorated with watch
 * flags, colors changed values, and underlines static members when painting. updateUI recomputes
 * the changed-value colors from the look-and-feel colors, and setupComponent stores the static
 * flag that paintComponent reads afterwards.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.EnumSet;
import java.util.Set;

import solsavo.JgrTreeCellRenderer;

public class VariableTreeCellRenderer extends JgrTreeCellRenderer {
    /**
     * Set per cell in setupComponent and read by the following paintComponent, so those calls must
     * run in that order for each cell.
     */
    private boolean staticMember;
    private Color changedSelectedColor;
    private Color changedColor;

    public void updateUI() {
        super.updateUI();
        // Falls back to plain red when either color is missing; otherwise ColorUtil blends the
        // text and background colors with red and blue.
        if (textNonSelectionColor == null || backgroundNonSelectionColor == null)
            changedColor = Color.red;
        else
            changedColor = ColorUtil.blendColors(textNonSelectionColor, backgroundNonSelectionColor, Color.red, Color.blue);
        if (textSelectionColor == null || backgroundSelectionColor == null)
            changedSelectedColor = Color.red;
        else
            changedSelectedColor = ColorUtil.blendColors(textSelectionColor, backgroundSelectionColor, Color.red, Color.blue);
    }

    private static EnumSet toWatchFlags(Set nodeFlags) {
        // Maps node flags to icon modifiers; either watched variant turns on the same modifier.
        EnumSet result = EnumSet.noneOf(Modifier.class);
        if (nodeFlags.contains(NodeFlag.MODIFICATION_WATCHED_ALL) || nodeFlags.contains(NodeFlag.MODIFICATION_WATCHED))
            result.add(Modifier.MODIFICATION_WATCHED);
        if (nodeFlags.contains(NodeFlag.ACCESS_WATCHED_ALL) || nodeFlags.contains(NodeFlag.ACCESS_WATCHED))
            result.add(Modifier.ACCESS_WATCHED);
        if (nodeFlags.contains(NodeFlag.MASKED))
            result.add(Modifier.MASKED);
        if (nodeFlags.contains(NodeFlag.INACCESSIBLE))
            result.add(Modifier.INACCESSIBLE);
        return result;
    }

    @Override
    public void setupComponent(Object value, boolean leaf, boolean expanded, boolean selected) {
        ConfigSource info = null;
        if (value instanceof SimpleTreeNode)
            info = (ConfigSource) ((SimpleTreeNode) value).getUserObject();
        else if (value instanceof ConfigSource)
            info = (ConfigSource) value;
        // Nodes without a ConfigSource get no icons, and their text is not updated here.
        if (info == null) {
            setIcon(null);
            if (!leaf) {
                setOpenIcon(null);
                setClosedIcon(null);
            }
            return;
        }
        EnumSet flags = info.getModes();
        IconFactory icon = null;
        // Error nodes get a null icon and no changed-value color, but still get their text and
        // static flag set.
        if (!flags.contains(NodeFlag.IS_ERROR)) {
            IconKind kind = info.getSource() == ValueKind.PRIMITIVE ? IconKind.PRIMITIVE : IconKind.OBJECT;
            // The icon size is two less than the preferred cell height.
            icon = IconFactory.ofKindColoredWithFlags(kind, getPreferredCellHeight() - 2,
                    DeclarationColors.colorFor(info.getHandler()), toWatchFlags(flags));
            // The foreground is changed only for changed values; otherwise this method leaves it
            // untouched.
            if (flags.contains(NodeFlag.CHANGED)) {
                if (selected)
                    setForeground(changedSelectedColor);
                else
                    setForeground(changedColor);
            }
        }
        setIcon(icon);
        if (!leaf) {
            setOpenIcon(icon);
            setClosedIcon(icon);
        }
        setDisabledIcon(icon);
        setText(info.toString());
        staticMember = flags.contains(NodeFlag.STATIC);
    }

    public void paintComponent(Graphics g) {
        // The underline is drawn after normal painting, so it lies on top.
        super.paintComponent(g);
        if (staticMember)
            LabelLayoutUtil.drawLabelUnderline(g, this);
    }
}
