/*
 * Deferred action that captures a debug session, a file name, a breakpoint list, a data object and
 * a list of breakpoints, then passes them all to the session's static accessor when checked.
 * check() reports true whenever that call returns normally. toString returns a label that is
 * computed once, when the class loads, from the static block's literal.
 */
package unnamed;

import java.util.List;

class BreakpointWriteTask implements Checkable {
    final String filename;
    final BreakpointList bpList;
    final Object data;
    final List breakpoints;
    final DebugSession manager;
    private static String label;

    BreakpointWriteTask(DebugSession manager, String filename, BreakpointList bpList, Object data, List breakpoints) {
        this.manager = manager;
        this.filename = filename;
        this.bpList = bpList;
        this.data = data;
        this.breakpoints = breakpoints;
    }

    public boolean check() {
        // The accessor is static, so the session is passed in as its first argument.
        DebugSession.access$6600(this.manager, this.filename, this.bpList, this.data, this.breakpoints);
        return true;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * A one-character input is XOR-ed with 'F'. Longer inputs pass through unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 'F');
        }

        return chars;
    }

    /**
     * Rewrites the array in place, XOR-ing each char with one of five values picked by index
     * modulo 5, then interns the string.
     */
    private static String xorDecode(char[] encoded) {
        for (int i = 0; i < encoded.length; i++) {
            switch (i % 5) {
                case 0:
                    encoded[i] = (char) (encoded[i] ^ 22);
                    break;
                case 1:
                    encoded[i] = (char) (encoded[i] ^ 87);
                    break;
                case 2:
                    encoded[i] = (char) (encoded[i] ^ 80);
                    break;
                case 3:
                    encoded[i] = (char) (encoded[i] ^ 22);
                    break;
                default:
                    encoded[i] = (char) (encoded[i] ^ 70);
                    break;
            }
        }

        return (new String(encoded)).intern();
    }

    static {
        label = xorDecode(toXorChars(""));
    }
}
