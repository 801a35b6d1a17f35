/*
 * ProjectState extension that adds access to a ProjectDocument through getWorkspace.
 */
package unnamed;

import solsavo.tool.ProjectState;

public interface Disposable extends ProjectState {
    ProjectDocument getWorkspace();
}
