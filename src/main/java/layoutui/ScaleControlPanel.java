/*
 * Grid panel with a text label above a row of ScaleButtons that lets the user pick a scale for a
 * connected ScaleElement. Each button reports to one ScaleFieldListener holding this panel.
 * setValue records a new scale, pushes it to the target and updates the label. setScale only
 * records and displays a value, so a scale reported by the element is not sent back to it.
 */
package layoutui;

import flgl.gui_util.GBLPanel;
import flgl.util.ExpFmt;

import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Class ScaleControlPanel is a {@link ScaleControl} panel containing labeled
 * scale buttons.
*/

public class ScaleControlPanel extends GBLPanel implements ScaleControl
{
    /**
     * Element driven by setValue; null until connect, in which case setValue only updates the
     * label.
     */
    ScaleElement target;
    JLabel label;
    private static Insets margin = new Insets(2, 2, 2, 2);
    double value;

    private static String[] labels =
    {
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars(""))
    };

    public ScaleControlPanel()
    {
        // Default buttons: three scale values paired with three captions.
        this(
            new double[] { -2.0, 1001.0, 2.0}, new String[] { labels[4], labels[3], labels[2]});
    }

    /**
     * captions must have at least as many entries as scales; an empty scales array yields a panel
     * holding only the label.
     */
    public ScaleControlPanel(double scales[], String captions[])
    {
        label = addLabel(labels[0], LAST_IN_ROW | SPACE_TOP | FLUSH_BOTTOM | ANCHOR_WEST);

        ScaleFieldListener listener = new ScaleFieldListener(this);

        for(int c = 0; c < scales.length; c++)
        {
            ScaleButton field = new ScaleButton(captions[c], scales[c]);
            field.setMargin(margin);
            // Layout flags depend on position: the last button gets one base set, the others
            // another, and the first button adds different extra bits from the rest.
            int flags = ((c == scales.length - 1) ? 32777 : 256);

            if (c == 0)
            {
                flags |= 16392;
            }
            else
            {
                flags |= 128;
            }

            add(field, flags);
            field.addActionListener(listener);
        }

        finish();
    }

    public void connect(ScaleElement element)
    {
        target = element;
    }

    public double getValue()
    {
        return value;
    }

    public void setValue(double value)
    {
        this.value = value;

        if (target != null)
        {
            target.setScale(getValue(), this);
        }

        // The label shows a fixed prefix followed by the value formatted by ExpFmt with the
        // argument 6.
        label.setText(labels[1] + ExpFmt.format(this.value, 6));
    }

    public void setScale(double value)
    {
        this.value = value;
        label.setText(labels[1] + ExpFmt.format(this.value, 6));
    }

    /**
     * XORs a one-character string with a single fixed key; strings of any other length come back
     * as their unchanged character arrays.
     */
    private static char[] stringToChars(String s)
    {
        char chars[] = s.toCharArray();

        if (chars.length == 1)
        {
            int c = chars[0];
            c ^= 0x5b;
            chars[0] = (char) c;
        }

        return chars;
    }

    /**
     * XORs each character in place with one of five keys picked by its index modulo 5, then
     * returns the interned string.
     */
    private static String charsToString(char[] chars)
    {
        for(int c = 0, n = chars.length; c < n; c++)
        {
            int ch = chars[c];
            int k;

            switch(c % 5)
            {
                case 0:
                    k = 47;
                    break;

                case 1:
                    k = 46;
                    break;

                case 2:
                    k = 88;
                    break;

                case 3:
                    k = 34;
                    break;

                default:
                    k = 91;
                    break;
            }

            ch ^= k;
            chars[c] = (char) ch;
        }

        return new String(chars).intern();
    }
}
