/*
 * Per-file settings on top of EditorLine. Each instance takes its serial from the static
 * Configuration.nextId and then adds two to it, so consecutive instances get serials two apart.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

public class FileSettings extends EditorLine
{
    protected File file;
    protected Charset charset;
    protected String name;
    protected ProjectDocument project;
    protected File outputFile;
    protected int serial;
    final Configuration configuration;
    
    public FileSettings(final Configuration configuration) {
        super(configuration);
        this.serial = Configuration.nextId;
        this.configuration = configuration;
        Configuration.nextId += 2;
    }
}
