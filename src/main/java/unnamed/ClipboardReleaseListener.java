/*
 * When this object loses clipboard ownership, it calls finish on the current SelectionClipboard
 * source, if one is set.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

class ClipboardReleaseListener implements ClipboardOwner {

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        if (SelectionClipboard.source != null) {
            SelectionClipboard.source.finish();
        }
    }
}
