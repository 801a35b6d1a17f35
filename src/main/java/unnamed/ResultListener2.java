package unnamed;

import java.util.List;

public interface ResultListener2 {

    public void notifyChanged(ProjectDocument project);

    public void notifyChangedWith(ProjectDocument item, List filesNeedToBeCompiled);
}
