/*
 * Save hooks for the main frame. handleFile returns false when the owner declines confirmation.
 * With propagateSave it saves the given path, and if that save fails it saves the editor's current
 * file and still returns false. Without propagateSave it saves the current file directly.
 */
package unnamed;

import java.io.File;

class SaveCallback
      implements ToolRegistry {

   final MainFrame owner;

   SaveCallback(MainFrame owner_) {
      owner = owner_;
   }

   public boolean handleFile(String title, File path, boolean forceSave,
         boolean saveAll, boolean propagateSave) {

      if (!owner.confirmSave(path, title, forceSave, saveAll)) {
         return false;
      }
      if (propagateSave) {
         if (!owner.saveDocument(path, false, true, owner)) {
            handleDirectory(owner.editorPanel.getCurrentFile());
            return false;
         }
      }
      else {
         handleDirectory(owner.editorPanel.getCurrentFile());
      }
      return true;
   }

   public void handleDirectory(File path) {

      owner.saveDocument(path, false, true, owner);
   }

   /**
    * Passes the documents to the owner to rebuild its recent-files menu.
    */
   public void handleBundles(NamedFile[] docs) {

      owner.rebuildRecentMenu(docs);
   }
}
