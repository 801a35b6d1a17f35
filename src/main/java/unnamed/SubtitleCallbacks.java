/*
 * Forwards each EntryActions call to its EvaluationDialog, reading and changing the dialog's
 * fields and widgets directly.
 */
package unnamed;

class SubtitleCallbacks implements EntryActions {
    SubtitleCallbacks(EvaluationDialog owner) { this.dialog = owner; }

    public void addEntry(String message, String title, boolean warning) { dialog.createRadioItem(message, title, warning); }

    public void commit() { dialog.setShown(true); }

    public void cancel() { dialog.setActiveState(true); }

    /**
     * Reports modified whenever the dialog has no file yet.
     */
    public boolean isModified() { return dialog.file == null; }

    public String getSummary() {
        return FileUtils.siblingFileName(dialog.documentKey, dialog.file, "", null);
    }

    public void reset() {
        // Syncs the shift option checkbox to the editor panel's tracing flag, calling setSelected
        // only when the two differ.
        boolean enabled = dialog.editorPanel.isTracing();

        if (dialog.shiftOptionItem.isSelected() == enabled) {
            return;
        }

        dialog.shiftOptionItem.setSelected(enabled);
    }

    public void setEditable(boolean active) {
        // The normal and selected icons both switch between active and plain variants together,
        // then a repaint shows the change.
        dialog.subviewerToggle.assignNormalIcon(IconFactory.ofKind(
            active ? IconKind.SHOW_SUBVIEWER_ACTIVE : IconKind.SHOW_SUBVIEWER, 10, 0));
        dialog.subviewerToggle.assignSelectedIcon(IconFactory.ofKind(
            active ? IconKind.HIDE_SUBVIEWER_ACTIVE : IconKind.HIDE_SUBVIEWER, 10, 0));
        dialog.subviewerToggle.repaint();
    }

    final EvaluationDialog dialog;
}
