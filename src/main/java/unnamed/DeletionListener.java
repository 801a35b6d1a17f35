package unnamed;

import java.util.List;

/** Told of the project changes that a deletion of files brings, before the files go. */
public interface DeletionListener {
    void removeFromProject(ProjectDocument project, List files);

    void closeProject(ProjectDocument project);
}
