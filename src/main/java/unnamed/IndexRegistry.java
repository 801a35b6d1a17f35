package unnamed;

/**
 * Rebuilds TokenKinds' index of lookup names when the settings change.
 */
class IndexRegistry implements ProjectListener {
    public void onSettingsLoaded() {
        TokenKinds.rebuildNameIndex();
    }

    public void onReset() {
        TokenKinds.rebuildNameIndex();
    }

    public void onEvent(int eventType, String path, String oldPath) {
        TokenKinds.rebuildNameIndex();
    }
}
