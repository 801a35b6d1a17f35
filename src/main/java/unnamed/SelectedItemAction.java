/*
 * A Checkable that, when checked, asks the session to select one thread tree item and reports
 * success. Its toString gives a fixed label decoded once when the class loads.
 */
package unnamed;

class SelectedItemAction implements Checkable {
    final ThreadTreeItem selectedItem;
    final DebugSession session;
    private static String label = decodeString(toXorChars(""));
    SelectedItemAction(DebugSession session, ThreadTreeItem selectedItem) {
        this.session = session;
        this.selectedItem = selectedItem;
    }
    /**
     * Always returns true; any exception from selectItem propagates to the caller.
     */
    public boolean check() {
        DebugSession.selectItem(session, selectedItem);
        return true;
    }
    @Override
    public String toString() {
        return label;
    }
    /**
     * A one-character input is XORed with 113 first; input of any other length passes through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 113;
        }
        return chars;
    }
    /**
     * XORs each char in place with one of five fixed keys chosen by position modulo 5, then
     * interns the result; the array passed in is modified.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] source = chars;
        for (int position = 0; length > position; ++position) {
            int key;
            switch (position % 5) {
            case 0:
                key = 115;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 112;
                break;
            case 3:
                key = 71;
                break;
            default:
                key = 113;
                break;
            }
            char[] arr = source;
            int idx = position;
            arr[idx] = (char)(arr[idx] ^ key);
        }
        return new String(source).intern();
    }
}
