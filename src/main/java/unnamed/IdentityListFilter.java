package unnamed;

import java.awt.Component;
import java.util.List;

/**
 * A {@link DragAndDropHandler} that does not filter the incoming list, but
 * leaves it unchanged.
 */
public class IdentityListFilter extends DragAndDropHandler
{
    public IdentityListFilter(Component component, ItemSource itemSource)
    {
        super(component, itemSource);
    }

    @Override
    public List filterFiles(List files)
    {
        return files;
    }
}
