/*
 * Handles a drag within the recent-files list: moves the entry, redraws the list and gives the
 * owner a copy of the new order through handleBundles.
 */
package unnamed;

class FileJList extends FileList {
    final FileListDialog dialog;

    FileJList(FileListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dragOver(int fromIndex, int toIndex) {
        // The entry is removed before it is added, so toIndex counts positions in the shortened
        // list. For example, moving 0 to 2 in [a,b,c] gives [b,c,a].
        dialog.recentFiles.entries.add(toIndex, dialog.recentFiles.entries.remove(fromIndex));
        FileListDialog.refreshList(dialog);
        dialog.recentFiles.owner.handleBundles(dialog.recentFiles.copyEntries());
    }
}
