package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.EnumSet;

import javax.swing.JList;

class MemberCellRenderer extends BaseListRenderer {
    private MemberCellRenderer(DialogType dialogType) { this.dialogType = dialogType; }

    public Component getListCellRendererComponent(
        JList list, Object o, int i, boolean is, boolean chf)
    {
        super.getListCellRendererComponent(list, o, i, is, chf);

        if (!(o instanceof ListItem)) {
            return this;
        }

        ListItem c = (ListItem)o;
        ContextEntry item = (ContextEntry)this.dialogType.contextComboBox.getSelectedItem();
        Color clr = ColorUtil.colorFor(c.getColorKey(item.getContext()));
        Dimension size = getPreferredSize();
        EnumSet modifiers = EnumSet.noneOf(Modifier.class);

        if (this.dialogType.isInaccessible(c)) {
            modifiers.add(Modifier.INACCESSIBLE);
        }

        if (!c.isVisibleIn(item.getContext())) {
            modifiers.add(Modifier.MASKED);
        }

        if (c.isOverridden()) {
            modifiers.add(Modifier.OVERRIDDEN);
        }

        setIcon(IconFactory.getIcon(IconKind.METHOD, size.height - 2, clr, modifiers));
        Font f = getFont();

        if (f != null) {
            int style = f.getStyle();

            if (c.isEmphasized()) {
                f = f.deriveFont(style | Font.ITALIC);
                setFont(f);
            } else {
                f = f.deriveFont(style & ~Font.ITALIC);
                setFont(f);
            }
        }

        setLabelText(c.getDisplayName());
        return this;
    }

    public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        final String empty = " ";

        // A single-space entry acts as a short separator row.
        if (getText().equals(empty)) {
            return new Dimension(pref.width, (pref.height + 1) / 3);
        }

        return pref;
    }

    MemberCellRenderer(DialogType dialogType, AccessMarker marker) { this(dialogType); }

    final DialogType dialogType;
}
