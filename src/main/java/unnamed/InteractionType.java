package unnamed;

/** What the run pane is talking to. */
public enum InteractionType {
    NONE, INTERACTIONS, WORKBENCH
}
