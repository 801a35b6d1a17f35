package unnamed;

class TokenArrayListener implements BatchCallback {

    final FileChooserPanel3 panel;

    TokenArrayListener(FileChooserPanel3 panel)
    {
        this.panel = panel;
    }

    public void handleBatch(BatchItem[] abatch)
    {
        panel.setMenuItems(abatch);
    }
}
