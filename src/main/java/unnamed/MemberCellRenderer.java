/*
 * Renders the rows of a member picker dialog. Each ListItem gets an icon coloured by its parameter
 * type for the version chosen in the dialog's version box, with modifier markers, plus italic text
 * when it is abstract and its toString as the label. Values that are not ListItems keep the base
 * renderer's output.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.EnumSet;

import javax.swing.JList;

class MemberCellRenderer extends BaseCellRenderer {
    MemberCellRenderer(MemberPickerDialog dialogType) { this.dialogType = dialogType; }

    public Component getListCellRendererComponent(
        JList list, Object o, int i, boolean is, boolean chf)
    {
        super.getListCellRendererComponent(list, o, i, is, chf);

        if (!(o instanceof ListItem)) {
            return this;
        }

        ListItem c = (ListItem)o;
        // The version box must hold a non-null VersionItem; its version drives both the colour and
        // the optional-parameter check.
        VersionItem item = (VersionItem)this.dialogType.versionBox.getSelectedItem();
        Color clr = DeclarationColors.colorFor(c.getParameterType(item.getVersion()));
        // The icon height follows the preferred height at this point, minus 2 pixels.
        Dimension size = getPreferredSize();
        // Each condition below adds at most one marker, so a row can show none, some or all three.
        EnumSet modifiers = EnumSet.noneOf(Modifier.class);

        if (this.dialogType.matchesTarget(c)) {
            modifiers.add(Modifier.INACCESSIBLE);
        }

        if (!c.isParameterOptional(item.getVersion())) {
            modifiers.add(Modifier.MASKED);
        }

        if (c.isFlagged()) {
            modifiers.add(Modifier.OVERRIDDEN);
        }

        setIcon(IconFactory.ofKindColoredWithFlags(IconKind.METHOD, size.height - 2, clr, modifiers));
        Font f = getFont();

        // The italic bit is set or cleared on the current style, so other style bits are kept and
        // a reused renderer never carries italics over from a previous row.
        if (f != null) {
            int style = f.getStyle();

            if (c.isAbstract()) {
                f = f.deriveFont(style | Font.ITALIC);
                setFont(f);
            } else {
                f = f.deriveFont(style & ~Font.ITALIC);
                setFont(f);
            }
        }

        setText(c.toString());
        return this;
    }

    public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        final String empty = " ";

        // A single-space entry acts as a short separator row.
        if (getText().equals(empty)) {
            // The height is rounded up when divided, so a 16-pixel row becomes (16 + 1) / 3 = 5
            // pixels.
            return new Dimension(pref.width, (pref.height + 1) / 3);
        }

        return pref;
    }

    final MemberPickerDialog dialogType;
}
