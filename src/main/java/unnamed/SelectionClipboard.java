/*
 * Keeps one current selection source and copies it to a selection clipboard when one exists;
 * without that clipboard, reads fall back to the source's own transferable. Setting a new source
 * finishes the previous one.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public final class SelectionClipboard {
    static Selectable source;
    private static Clipboard clipboard = ClipboardHelper.getSystemClipboard();
    private static ClipboardOwner clipboardOwner = new ClipboardReleaseListener();

    private SelectionClipboard() {
    }

    public static Transferable getContents() {
        Transferable t = null;
        // A non-null clipboard takes priority even when a source is set.
        if (clipboard != null) {
            t = ClipboardHelper.getContents(clipboard, null, false, null);
        }
        else {
            if (source == null) {
                return null;
            }

            t = source.createTransferable();
        }

        return t;
    }

    public static String getText() {
        Transferable t = getContents();
        if (t != null) {
            try {
                // Any failure, such as contents without string data, yields null.
                return (String) t.getTransferData(DataFlavor.stringFlavor);
            }
            catch (Exception ignored) {
            }
        }

        return null;
    }

    public static void setSource(Selectable cSource) {
        if (clipboard != null) {
            ClipboardHelper.copyToClipboard(clipboard, cSource.createTransferable(),
                    clipboardOwner, false, null);
        }

        // Setting the same source again does not finish it.
        if (source != null && source != cSource) {
            source.finish();
        }

        source = cSource;
    }

    public static void clearSource(Selectable cSource) {
        // Only the current source can clear itself, so an older source cannot remove a newer one.
        if (source != cSource) {
            return;
        }

        source = null;
    }

    public static Selectable getSource() {
        return source;
    }
}
