/*
 * Task that, when the session has no value for a name, wraps the name and the value node in a
 * ValueProxy and hands the proxy to the session under that name. check returns true in both cases,
 * and toString returns a fixed stored string.
 */
package unnamed;

class NameCheckTask implements Checkable {

    final String name;
    final ValueNode valueNode;
    final DebugSession session;

    private static String errorText =
            decode(toChars(""));

    NameCheckTask(DebugSession session, String name, ValueNode valueNode) {
        this.session = session;
        this.name = name;
        this.valueNode = valueNode;
    }

    public boolean check() {
        // If the session already has a value for the name, no proxy is created.
        if (session.hasValue(name)) return true;

        ValueProxy proxy = new ValueProxy(session, valueNode, name);
        DebugSession.access$8100(session, proxy, name);

        return true;
    }

    @Override
    public String toString() {
        return errorText;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character input is altered with a fixed mask before decode.
        if (chars.length == 1) {
            chars[0] ^= 0x50;
        }
        return chars;
    }

    // Decodes a string stored in scrambled form.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 25; break;
                case 1: key = 16; break;
                case 2: key = 100; break;
                case 3: key = 3; break;
                default: key = 80; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
