/*
 * Tree-source event that carries a modified flag and a name. Both are set in the constructor and
 * can only be read afterwards.
 */
package unnamed;

public class ModelEvent
extends AbstractTreeSourceEvent
{
    public ModelEvent(TreeSource source, boolean isModified, String modName)
    {
        super(source);
        this.isModified = isModified;
        this.modName = modName;
    }

    public boolean isModified()
    {
        return isModified;
    }

    public String getModName()
    {
        return modName;
    }

    private boolean isModified;
    private String modName;
}
