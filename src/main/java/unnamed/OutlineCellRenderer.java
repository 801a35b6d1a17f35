/*
 * Renders a ValueRef list cell on top of the base renderer's setup. It picks an icon kind, colour
 * and access modifier from the node's member info and flag bits, sets italic from the format bits,
 * and sets the mark from format bit 8. Cells with a null member descriptor get the editor's
 * colours and border instead of an icon, and cells whose text is " " are drawn as short
 * separators.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.EnumSet;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * Paints a list cell for a value node.
 */

class OutlineCellRenderer extends BaseCellRenderer {

    /**
     * Constructor.
     */
    private OutlineCellRenderer(EditorWindow owner) {
        this.owner=owner;
    }

    public Component getListCellRendererComponent(JList list, Object obValue, int row, boolean isSelected, boolean hasFocus) {
        // basic display setup
        super.getListCellRendererComponent(list, obValue, row, isSelected, hasFocus);

        // set cell value
        final ValueRef valueNode=(ValueRef)obValue;
        // A null value keeps the base renderer's setup.
        if (valueNode==null) {return this;} // ignore

        // if container is not a valid item, assume null object
        final MemberInfo props=valueNode.props;
        if (props.memberDescriptor==null) {
            // A separator cell keeps its base colours; any other null-descriptor cell takes the
            // editor component's colours and the shared cell border.
            if ( ! getText().equals(" ")) {
                setBackground(owner.editorComponent.getBackground());
                setForeground(owner.editorComponent.getForeground());
                setBorder(EditorWindow.cellBorder);
            }
            setMarked(false);
            return this;
        }

        // set icon
        Dimension pref=getPreferredSize();
        IconKind topElement=IconKind.OBJECT;
        if (props.isMethod)
        {topElement=IconKind.METHOD;}
        else if ( ! props.memberDescriptor.startsWith(""))
        {topElement=IconKind.PRIMITIVE;}
        // set color based on flags
        Color color=Color.green;
        {
            // Bit 1 gives orange, or gray when bit 4 is also set; otherwise the colour stays
            // green. So flags 5 gives gray, 1 gives orange and 4 gives green.
            if ((valueNode.flags&1)!=0) {
                if ((valueNode.flags&4)!=0)
                {color=Color.gray;}
                else
                {color=Color.orange;}
            }
        }
        // Bit 2 set adds the INACCESSIBLE modifier.
        boolean accessible=(valueNode.flags&2)==0;
        EnumSet modifiers=EnumSet.noneOf(Modifier.class);
        if ( ! accessible) {
            modifiers.add(Modifier.INACCESSIBLE);
        }
        // icon height follows the cell height
        Icon out=IconFactory.getIcon(topElement, pref.height-2, color, modifiers);
        // The icon is 2 pixels shorter than the preferred height, so an 18-pixel cell gets a
        // 16-pixel icon.
        setIcon(out);

        // get node data
        int format=props.format;
        // italic font for flagged entries
        {
            Font font=getFont();
            if (font!=null) {
                int style=font.getStyle();
                // Italic needs a positive format with 0x400 set; otherwise the 0xfffd mask clears
                // Font.ITALIC (value 2) and keeps bold.
                if ((format>0) && ((format&0x400)!=0)) {
                    setFont(font.deriveFont(style|Font.ITALIC));
                }
                else {
                    setFont(font.deriveFont(style&0xfffd));
                }
            }
        }
        // -1 has every bit set, so it is ruled out before bit 8 is tested.
        boolean decorIsLast=format!=-1 && (format&8)!=0;
        setMarked(decorIsLast);

        // complete
        return this;
    }

    public Dimension getPreferredSize() {
        Dimension regular=super.getPreferredSize();
        if (getText().equals(" ")) { // separator
            // A separator is a third of the normal height, rounded, so 17 becomes 6.
            return new Dimension(regular.width, (regular.height+1)/3);
        }
        else {
            return regular;
        }
    }

    /** containing panel */
    final EditorWindow owner;
}
