/*
 * Renders one row of a file browser list. A row is highlighted when its entry holds the panel's
 * selected file. Its text joins the file system view's type description with its display name, and
 * its icon is asked for at two pixels less than the row height. The base renderer runs first, and
 * this class then overrides highlight, text and icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;

class FileCellRenderer extends BaseCellRenderer
{
  final FileBrowserPanel chooserPanel;

  public FileCellRenderer(FileBrowserPanel chooserPanel) {
    this.chooserPanel=chooserPanel;
  }

  @Override
  public Component getListCellRendererComponent(
      JList list,Object value,int index,boolean sel,boolean focus) {
    setFont(getFont());
    super.getListCellRendererComponent(list,value,index,sel,focus);
    BrowserFileEntry entry=(BrowserFileEntry)value;
    // A null value keeps the base rendering and skips the highlight, text and icon steps.
    if(entry==null) return this;
    // Both branches set the highlight because one renderer instance is reused for every row, and a
    // stale value would otherwise carry over from the previous row.
    if(chooserPanel.selectedFile!=null &&
        chooserPanel.selectedFile.equals(entry.file)) {
      setHighlighted(true);
    }
    else {
      setHighlighted(false);
    }
    // the view's type description is a file's shown name, its display name the marks after it (read-only, open)
    String name=chooserPanel.fileSystem.getTypeDescription(entry.file);
    setText(name+chooserPanel.fileSystem.getDisplayName(entry.file));
    setIcon(chooserPanel.fileSystem.getFileIcon(entry.file,getRowHeight()-2));
    return this;
  }
}
