/*
 * A Runnable that builds a status line for a node and pushes it to the control panel reached
 * through its outer listener. It first drops results for a stale source. It then picks at most one
 * message: the node's label with a prefix, otherwise the visible message, otherwise the modified
 * message, otherwise none.
 */
package unnamed;

class StatusUpdater implements Runnable {
    StatusUpdater(DeferredUpdateListener e, TreeSource t, LabeledNode a) {
        this.outer = e; this.treeSource = t; this.node = a;
    }

    public void run() {
        // Ignore results for a source that is no longer current.
        if (this.treeSource != this.outer.controlPanel.source) {
            return;
        }

        // Cleared first, so a node with no label that is neither visible nor modified leaves the
        // status null.
        this.outer.controlPanel.statusText = null;
        String lbl = this.node.getLabel();

        if (lbl != null) {
            // A label wins over the visible and modified flags even when those are set.
            this.outer.controlPanel.statusText = labels[2] + lbl;
        } else if (this.node.isVisible()) {
            this.outer.controlPanel.statusText = labels[0];
        } else if (this.node.isModified()) {
            this.outer.controlPanel.statusText = labels[1];
        }

        // The refresh runs in every non-stale case, including when the text stays null.
        this.outer.controlPanel.refreshStatus();
    }

    final DeferredUpdateListener outer;
    final TreeSource treeSource;
    final LabeledNode node;
    private static String[] labels =
        {
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))
        };

    private static char[] toXorChars(String from) {
        char[] charArray = from.toCharArray();

        if (charArray.length == 1) {
            charArray[0] ^= 0x16;
        }

        return charArray;
    }

    private static String fromXorChars(char[] charArray) {
        for (int i = 0, l = charArray.length; i < l; ++i) {
            charArray[i] ^= i % 5 == 0 ?
                0x54 : i % 5 == 1 ?
                0x74 : i % 5 == 2 ?
                0x14 : i % 5 == 3 ?
                0x59 : 0x16;
        }

        return new String(charArray).intern();
    }
}
