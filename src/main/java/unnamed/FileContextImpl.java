/*
 * Adapts an evaluation dialog to ActionParams by reading the dialog's fields on every call, so
 * each answer follows the dialog's current state. getDocument returns null when there is no source
 * file and otherwise looks up an open project document.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

class FileContextImpl implements ActionParams
{
  final EvaluationDialog dialog;

  FileContextImpl(EvaluationDialog dialog) {
    this.dialog=dialog;
  }

  public File getDocumentFile() {
    return dialog.file;
  }
  public JComponent getComponent() {
    // The cast throws ClassCastException if the frame's content pane is not a JComponent.
    return (JComponent)dialog.frame.getContentPane();
  }
  public ProjectDocument getDocument() {
    if(dialog.sourceFile==null)
      return null;
    return ProjectDocument.findOpen(dialog.sourceFile);
  }
  public File getBaseDirectory() {
    return dialog.fallbackFile;
  }
  public String getLabel() {
    return dialog.extraAttribute;
  }
}
