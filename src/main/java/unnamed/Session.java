package unnamed;

/** Whether the run pane echoes what the user types to the running program. */
public enum Session {
    ECHO_ON, ECHO_OFF
}
