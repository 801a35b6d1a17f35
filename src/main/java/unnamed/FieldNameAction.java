/*
 * A Checkable whose check reads the current field name from the debug session, hands it to the
 * string listener and always returns true. Its toString gives a fixed label built once at class
 * load.
 */
package unnamed;

class FieldNameAction implements Checkable {

    final DebugSession debugSession;
    final StringListener notifier;

    public boolean check() {
        // The name is forwarded exactly as returned, with no check or conversion in between.
        String name = debugSession.getFieldName();
        notifier.accept(name);
        return true;
    }

    @Override
    public String toString() {
        return strings;
    }

    FieldNameAction(DebugSession debugSession, StringListener notifier) {
        this.debugSession = debugSession;
        this.notifier = notifier;
    }

    private static char[] toXorChars(String plain) {
        char[] chars = plain.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 20;
        return chars;
    }

    private static String decode(char[] chars) {
        char[] keyBytes = {11, 61, 112, 72, 20};
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= keyBytes[i % keyBytes.length];
        return new String(chars).intern();
    }

    private static String strings = decode(toXorChars(""));
}
