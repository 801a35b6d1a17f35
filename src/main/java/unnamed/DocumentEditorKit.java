/*
 * Editor kit whose default document is a SpectrogramDocument instead of the styled default.
 */
package unnamed;

import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;

public class DocumentEditorKit extends StyledEditorKit
{
  @Override
  public Document createDefaultDocument()
  {
    return(new SpectrogramDocument());
  }
}
