package unnamed;

import javax.swing.JMenuItem;

public class ValueMenuItem extends JMenuItem {


    //region Object value;
    private Object value;
    //endregion

    //region public ValueMenuItem(String s, char c, String s1, Object obj) {
    public ValueMenuItem(String s, char c, String s1, Object obj) {
        super(s);
        value = obj;
        if (c != 0) {
            setMnemonic(c);
        }
        if (s1 != null) {
            setToolTipText(s1);
        }
    }
    //endregion

    //region public Object getValue() {
    public Object getValue() {
        return value;
    }
    //endregion

    //region public void setValue(Object obj) {
    public void setValue(Object obj) {
        value = obj;
    }
    //endregion

    //region static Object getValue(ValueMenuItem item) {
    static Object getValue(ValueMenuItem item) {
        return item.value;
    }
    //endregion

}
