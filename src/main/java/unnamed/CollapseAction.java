/*
 * Wraps a debug session as a Checkable whose check clears the session's workbench and always
 * reports success. Its toString returns the fixed text held in strings.
 */
package unnamed;

class CollapseAction implements Checkable {

    final DebugSession debugSession;

    public boolean check() {
        debugSession.clearWorkbench();
        return true;
    }

    @Override
    public String toString() {
        return strings;
    }

    CollapseAction(DebugSession debugSession) {
        this.debugSession = debugSession;
    }

    private static char[] toXorChars(String plain) {
        char[] chars = plain.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 85;
        return chars;
    }

    private static String decode(char[] chars) {
        char[] keyBytes = {103, 91, 105, 107, 85};
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= keyBytes[i % keyBytes.length];
        return new String(chars).intern();
    }

    /**
     * Computed once at class load by passing the text through toXorChars and decode; every call to
     * toString returns this same interned instance.
     */
    private static String strings = decode(toXorChars(""));
}
