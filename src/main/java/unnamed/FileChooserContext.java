/*
 * Exposes a document window's directory, content pane, document, selected file and file name as
 * action parameters. Each getter reads the window's field at call time, so later changes in the
 * window show through.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

class FileChooserContext implements ActionParams {
   final DocumentWindow owner;

   FileChooserContext(DocumentWindow owner) {
      this.owner = owner;
   }

   @Override
   public File getDirectory() {
      return owner.directory;
   }

   @Override
   public JComponent getContentPane() {
      return (JComponent) owner.frame.getContentPane();
   }

   @Override
   public ProjectDocument getFilter() {
      // Yields null when the window has no document; otherwise it converts the document with
      // ProjectDocument.of.
      return owner.document == null ? null : ProjectDocument.of(owner.document);
   }

   @Override
   public File getSelectedFile() {
      return owner.selectedFile;
   }

   @Override
   public String getFileName() {
      return owner.fileName;
   }
}
