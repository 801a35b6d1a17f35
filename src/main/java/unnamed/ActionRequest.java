/*
 * Holds the settings for one dialog request and opens that dialog on a given tree source when
 * performed. Reset does nothing.
 */
package unnamed;

import java.awt.Component;

class ActionRequest {
    private String title;
    private String[] options;
    private boolean modal;
    private Component parent;

    public ActionRequest(String title, String[] options, boolean modal, Component parent) {
        this.title = title;
        this.options = options;
        this.modal = modal;
        this.parent = parent;
    }

    /**
     * Can be called more than once, because the stored title, options, flag and parent are never
     * changed.
     */
    public void perform(TreeSource source) {
        source.openDialog(this.title, this.options, this.modal, null, this.parent);
    }

    public void reset() {
    }
}
