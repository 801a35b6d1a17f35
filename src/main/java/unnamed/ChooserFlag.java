package unnamed;

public enum ChooserFlag {
    HELP_BUTTON, SHOW_MESSAGE_BAR, STAYUP_PIN
}
