package unnamed;

class TokenArrayListener implements BatchCallback {

    final FileChooserPanel3 panel;

    TokenArrayListener(FileChooserPanel3 panel)
    {
        this.panel = panel;
    }

    public void handleBatch(BatchItem[] abatch)
    {
        FileChooserPanel3.setMenuItems(panel, abatch);
    }
}
