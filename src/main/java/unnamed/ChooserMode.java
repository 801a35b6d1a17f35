package unnamed;

/**
 * What a file chooser is opened for; supplies its title, button text, mnemonic
 * and tool tip. Its texts are hidden like the program's other strings.
 */
public enum ChooserMode {
    ADD, CHOOSE, CHOOSE_EXT, COMPARE, NEW, OPEN, SAVE, SEARCH;

    final String title = null;
    final String buttonText = "";
    final String approveText = "";
    final char mnemonic = 0;
    final String toolTip = "";
    final boolean bottomBar = false;
}
