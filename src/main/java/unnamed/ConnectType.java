package unnamed;

/** How the started program's console is connected. */
public enum ConnectType {
    PIPE_CONNECT, CONSOLE_CONNECT, DOSWIN_CONNECT, DEBUG_CONNECT, CYGWIN_DOS_CONNECT, CYGWIN_CONNECT;

    /** The launch flag bits that select this connection. */
    public int getFlagValue() {
        return ordinal() << 2;
    }
}
