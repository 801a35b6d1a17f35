package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class ProjectFilesListener implements StatusListener {

   final ProjectDocument owner;

    ProjectFilesListener(ProjectDocument projectDocument) {
        owner = projectDocument;
    }


    public void addItems(List filenames) {

        owner.addFilesFromList(filenames, true, null, owner.editorWindow.getCurrentTarget());
        MainFrame.getInstance().refreshAll();
    }


    public void setBusy(boolean busy) {
        owner.openEditorIfNeeded(false, true, true, busy);
    }


    public void showItems(Collection files, Component parent) {

      if (files.size() == 0) {
         return;
      }

      String msg = null;

      if (files.size() == 1) {
         File file = (File) files.iterator().next();
         msg = labels[3] + file.getAbsolutePath() + labels[7] + owner.getName() + "";
      }
      else {
         msg = labels[5] + files.size()
            + labels[2] + labels[1] + owner.getName() + "";
      }

      // Ask for confirmation; any choice other than the first cancels.
      if (PromptDialog.show(parent, msg,
                            labels[6], labels[0], labels[4]).getChoice() != 0) {
         return;
      }


      Iterator it = files.iterator();
      while (it.hasNext()) {
         owner.removeFile((File) it.next(), false);
      }

      owner.notifyFilesRemoved(files, null);

      owner.save();
      MainFrame.getInstance().refreshProject(owner, true, false);
      MainFrame.getInstance().refreshAll();
   }


    public void removeItems(List filenames) {
      MainFrame.getInstance().removeItems(filenames, true);
   }


   public void updateEntries(String method, List entries) {
      MainFrame.getInstance().updateEntries(method, entries);
   }


   public void updateEntriesWithFlag(String method, List entries, boolean flag) {
      MainFrame.getInstance().updateEntriesWithFlag(method, entries, flag);
   }


   public void setCount(String method, int count) {
      MainFrame.getInstance().setCount(method, count);
   }


   private static String[] labels = {
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
   };

   private static char[] toXorChars(String xorString) {
      char[] chars = xorString.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= (char) 0x38;
      }

      return chars;
   }

   private static String xorDecode(char[] cipher) {

      for (int k=0, len=cipher.length; len > k; k++) {
         cipher[k] ^= (char) keys[k%5];
      }

      return new String(cipher).intern();
   }

   private static final int[] keys = {27, 94, 76, 4, 56};
}
