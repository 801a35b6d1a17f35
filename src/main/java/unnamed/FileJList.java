package unnamed;

class FileJList extends FileList {
    final FileListDialog dialog;

    FileJList(FileListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dragOver(int fromIndex, int toIndex) {
        dialog.outer.entries.add(toIndex, dialog.outer.entries.remove(fromIndex));
        FileListDialog._access$300(dialog);
        dialog.outer.listView.update(dialog.outer.getEntries());
    }
}
