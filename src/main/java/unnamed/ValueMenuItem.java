package unnamed;

import javax.swing.JMenuItem;

public class ValueMenuItem extends JMenuItem {


    //region Object value;
    private Object value;
    //endregion

    //region public ValueMenuItem(String s, char c, String toolTip, Object itemValue) {
    public ValueMenuItem(String s, char c, String toolTip, Object itemValue) {
        super(s);
        value = itemValue;
        if (c != 0) {
            setMnemonic(c);
        }
        if (toolTip != null) {
            setToolTipText(toolTip);
        }
    }
    //endregion

    //region public Object getValue() {
    public Object getValue() {
        return value;
    }
    //endregion

    //region public void setValue(Object newValue) {
    public void setValue(Object newValue) {
        value = newValue;
    }
    //endregion

    //region static Object getValue(ValueMenuItem item) {
    static Object getValue(ValueMenuItem item) {
        return item.value;
    }
    //endregion

}
