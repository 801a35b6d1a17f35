/*
 * Batch callback that passes each received item array straight to the panel's menu items.
 */
package unnamed;

class TokenArrayListener implements BatchCallback {

    final FileBrowserPanel panel;

    TokenArrayListener(FileBrowserPanel panel)
    {
        this.panel = panel;
    }

    public void handleBatch(BatchItem[] abatch)
    {
        panel.setMenuItems(abatch);
    }
}
