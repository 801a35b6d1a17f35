package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class BrowserFileComparator implements Comparator,Serializable
{
  private int type;
  final FileBrowserPanel chooserPanel;

  public BrowserFileComparator(FileBrowserPanel chooserPanel) {
    this.chooserPanel=chooserPanel;
    type=0;
  }

  static int getSortMode(BrowserFileComparator comparator) {
    return comparator.type;
  }
  public void setSortMode(int type) {
    this.type=type;
  }

  public int compareFiles(BrowserFileEntry eA,BrowserFileEntry eB) {
    File a=eA.file, b=eB.file;

    int type=this.type;
    if(type==3) {
      // sort by date modified
      long dA=eA.lastModified, dB=eB.lastModified;
      if(dA<dB) return -1;
      else if(dA>dB) return 1;
    }
    else if(type==1) {
      // sort by name
      int cmp=chooserPanel.fileSystem.
        compareEntries(eA.cachedValue,eB.cachedValue);
      if(cmp!=0) return cmp;
      type=2;
    }

    if(type==2) {
      // sort by extension
      int extA=eA.cachedText.lastIndexOf('.');
      int extB=eB.cachedText.lastIndexOf('.');

      if(extA!=-1 || extB!=-1) {
        if(extA==-1) return -1;
        else if(extB==-1) return 1;

        int cmp=eA.cachedText.
          substring(extA).compareTo(
          eB.cachedText.substring(extB));
        if(cmp!=0) return cmp;
      }
    }

    return a.compareTo(b);
  }

  public int compare(Object oA,Object oB) {
    return compareFiles((BrowserFileEntry)oA,(BrowserFileEntry)oB);
  }
}
