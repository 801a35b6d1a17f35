/*
 * Gives an action its document, that document's file and base directory, a component and a label.
 */
package unnamed;

import java.io.File;

import javax.swing.JComponent;

public interface ActionParams {

    File getDocumentFile();
    File getBaseDirectory();

    JComponent getComponent();
    ProjectDocument getDocument();

    String getLabel();

}
