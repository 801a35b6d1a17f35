package unnamed;

/**
 * Keeps the editor whose selection the program last offered as the system selection.
 */
final class ClipboardHelper2 {

    /** the editor that holds the offered selection, or null */
    static TextEditorPanel source;

    private ClipboardHelper2() {
    }

    static TextEditorPanel getSource() {
        return source;
    }

    /** The text of the offered selection, or null. */
    static String getText() {
        if (source == null) {
            return null;
        }
        return source.selectedText(source.copyOptions, false);
    }
}
