package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label that shows a real value in a short, rounded form.
 */
public class ValueLabel extends JLabel {

    /** text for getPreferredSize/getMinimumSize  */
    private static String sizingText;
    static {sizingText = decryptString(xorChars(""));}

    private static String formatValue(double value) {
        if (value >= 9.5) {
            return String.valueOf((int)(value + 0.5)); // round to integer
        }
        else if (value >= 0.95) {
            value += 0.05; // round to 1st decimal place, lose 2nd
            return String.valueOf((int) value) +
                   '.' + 
                   ((int)(10 * (value - (int)value)));
        }
        else {
            value += 0.005; // round to 2nd decimal place
            int dec1 = (int)(value * 10);
            int dec2 = (int)(10 * ((value * 10) - dec1));
            return '.' + String.valueOf(dec1) + dec2;
        }
    }

    public Dimension getPreferredSize() {
        String oldText = getText();

        /* Size to the fixed sample text, whatever is currently shown */
        setText(ValueLabel.sizingText);
        Dimension size = super.getPreferredSize();

        setText(oldText);

        return size;
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void setValue(double value) {
        setText(formatValue(value));
    }

    private static String decryptString(char[] c){for(int i=0,len=c.length;i<len;i++){switch(i%5){case 0:c[i]^=0x39;break;case 1:c[i]^=0x33;break;case 2:c[i]^=0x8;break;case 3:c[i]^=0x69;break;default:c[i]^=0x1a;}}return new String(c).intern();}
    private static char[] xorChars(String s){char[] c=s.toCharArray();if(c.length== 1)c[0]^=0x1a;return c;} 

}
