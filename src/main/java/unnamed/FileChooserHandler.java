package unnamed;

import java.awt.Component;
import java.io.File;

/**
 * Chooses a file.
 *
 */
public interface FileChooserHandler {

    /**
     * Choose a file based on the parent component and the title.
     */
    public File chooseFile(Component c, String title,
                           ItemFormatter filter);

}
