/*
 * Checkable action whose check tells the debug session to exit and always reports success; its
 * string form is a fixed text computed once at class load.
 */
package unnamed;

class ExitAction implements Checkable {

    final DebugSession session;

    ExitAction(DebugSession session)
    {
        this.session = session;
    }

    public boolean check()
    {
        session.onExit();
        return true;
    }

    public String toString()
    {
        return text;
    }

    private static char[] stringToChars(String source)
    {
        char[] chars = source.toCharArray();
        if(chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x77);
        return chars;
    }

    /**
     * XORs each char in place with a key that cycles every five positions, then interns the
     * result.
     */
    private static String xorToString(char chars[])
    {
        int len = chars.length;
        for(int i = 0; i < len; i++)
            chars[i] = (char)(chars[i] ^ (char)(i % 5 == 0 ? 56 : i % 5 == 1 ? 6 : i % 5 == 2 ? 22 : i % 5 == 3 ? 37 : 119));
        return (new String(chars)).intern();
    }

    private static String text = xorToString(stringToChars(""));

}
