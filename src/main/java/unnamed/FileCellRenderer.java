package unnamed;

import java.awt.Component;

import javax.swing.JList;

class FileCellRenderer extends BaseCellRenderer
{
  final FileChooserPanel3 chooserPanel;

  public FileCellRenderer(FileChooserPanel3 chooserPanel) {
    this.chooserPanel=chooserPanel;
  }

  @Override
  public Component getListCellRendererComponent(
      JList list,Object value,int index,boolean sel,boolean focus) {
    setFont(getFont());
    super.getListCellRendererComponent(list,value,index,sel,focus);
    FileEntry2 entry=(FileEntry2)value;
    if(entry==null) return this;
    if(chooserPanel.selectedFile!=null &&
        chooserPanel.selectedFile.equals(entry.file)) {
      setHighlighted(true);
    }
    else {
      setHighlighted(false);
    }
    String name=chooserPanel.fileSystem.getDisplayName(entry.file);
    setText(name+chooserPanel.fileSystem.getSuffix(entry.file));
    setIcon(chooserPanel.fileSystem.getIcon(entry.file,getRowHeight()-2));
    return this;
  }
}
