package unnamed;

public enum ChooserOption {
    BIN_TEXT_CHOICE, CHARSET_CHOICE, LANGUAGE_CHOICE, NO_LANGUAGE_FILTERS
}
