package unnamed;

import java.util.List;

public interface ProjectChangeListener {

    public void notifyChanged(ProjectDocument project);

    public void notifyChangedWith(ProjectDocument item, List filesNeedToBeCompiled);
}
