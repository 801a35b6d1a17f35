/*
 * LocData implementation that holds the ProjectDocument given to its constructor and returns it
 * from getWorkspace.
 */
package unnamed;

import solsavo.tool.LocData;

public class LocDataImpl implements LocData {
    private ProjectDocument workspace;

    public LocDataImpl(ProjectDocument workspace) {
        this.workspace = workspace;
    }

    public ProjectDocument getWorkspace() {
        return workspace;
    }
}
