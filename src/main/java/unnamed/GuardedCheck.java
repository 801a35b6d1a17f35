/*
 * Pairs a value node with its debug session. Checking resolves the node through the session only
 * when the node is a proxy, and then always reports success. The string form is a fixed interned
 * string that is built once when the class loads.
 */
package unnamed;

class GuardedCheck implements Checkable {
    final ValueNode node;
    final DebugSession session;
static private String decoded = decodeString(decodeChars(""));

GuardedCheck(final DebugSession session, final ValueNode node) {
super();
this.session = session;
this.node = node;
}

public boolean check() {
// Non-proxy nodes are left alone, and the result is true whether or not resolution ran.
if (this.node instanceof ValueProxy) {
DebugSession.resolveProxy(this.session, (ValueProxy)this.node);
}
return true;
}

@Override
public String toString() {
return GuardedCheck.decoded;
}

private static char[] decodeChars(final String s) {
final char[] chars = s.toCharArray();
// A one-char input gets one extra XOR before the per-position pass; longer or shorter inputs pass
// through unchanged.
if (chars.length == 1) {
chars[0] ^= '\u0066';
}
return chars;
}

// XORs each char in place with a repeating five-char key
private static String decodeString(final char[] chars) {
for (int j = 0; j < chars.length; ++j) {
chars[j] ^= ((j % 5 == 0) ? ';' : ((j % 5 == 1) ? 'b' : ((j % 5 == 2) ? '\u0016' : ((j % 5 == 3) ? '\u0019' : 'f'))));
}
return new String(chars).intern();
}
}
