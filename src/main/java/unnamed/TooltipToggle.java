package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

class TooltipToggle extends ToggleItem {


    //region MainFrame mainFrame;
    final MainFrame mainFrame;
    //endregion

    //region String[] texts;
    private static String[] texts;
    //endregion

    //region TooltipToggle(MainFrame mainFrame, ToggleModel model, ToggleModel modelRef, Component comp) {
    TooltipToggle(MainFrame mainFrame, ToggleModel model, ToggleModel modelRef, Component comp) {
        super(model, modelRef, comp);
        this.mainFrame = mainFrame;
    }
    //endregion

    //region public String getToolTipText(MouseEvent event) {
    @Override
    public String getToolTipText(MouseEvent event) {
        if (isSelected()) {
            return texts[0];
        } else {
            return texts[1];
        }
    }
    //endregion


    //region private static char[] toChars(String s) {
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 108;
        }
        return chars;
    }
    //endregion

    //region private static String decodeString(char[] chars) {
    private static String decodeString(char[] chars) {
        int len = chars.length;
        // XOR with a repeating five-entry key
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 44;
                    break;
                case 1:
                    chars[i] ^= 97;
                    break;
                case 2:
                    chars[i] ^= 40;
                    break;
                case 3:
                    chars[i] ^= 110;
                    break;
                default:
                    chars[i] ^= 108;
                    break;
            }
        }
        String result = new String(chars);
        return result.intern();
    }
    //endregion

    static {
        texts = new String[]{
                decodeString(toChars("")), decodeString(toChars(""))
        };
    }
}
