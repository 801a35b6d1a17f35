package unnamed;

class SubtitleCallbacks implements ViewerCallbacks {
    SubtitleCallbacks(EvaluationDialog owner) { this.dialog = owner; }

    public void setSource(String src, String lang, boolean upd) { dialog.setSource(src, lang, upd); }

    public void showPanel() { dialog.showSubviewer(true); }

    public void hidePanel() { dialog.hideSubviewer(true); }

    public boolean isNotLoaded() { return dialog.loadedContent == null; }

    public String getPath() {
        return FileUtils.siblingFileName(dialog.baseFile, dialog.baseName, "", null);
    }

    public void syncCheckbox() {
        boolean enabled = dialog.viewer.isActive();

        if (dialog.activeCheckBox.isSelected() == enabled) {
            return;
        }

        dialog.activeCheckBox.setSelected(enabled);
    }

    public void updateIcons(boolean active) {
        dialog.subviewerButton.setShowIcon(IconFactory.getSimpleIcon(
            active ? IconKind.SHOW_SUBVIEWER_ACTIVE : IconKind.SHOW_SUBVIEWER, 10, 0));
        dialog.subviewerButton.setHideIcon(IconFactory.getSimpleIcon(
            active ? IconKind.HIDE_SUBVIEWER_ACTIVE : IconKind.HIDE_SUBVIEWER, 10, 0));
        dialog.subviewerButton.repaint();
        dialog.subviewerButton.repaint();
    }

    final EvaluationDialog dialog;
}
