package unnamed;

import solsavo.tool.LocData;

public class LocDataImpl implements LocData {
    private DocumentSource workspace;

    public LocDataImpl(DocumentSource workspace) {
        this.workspace = workspace;
    }

    public DocumentSource getWorkspace() {
        return workspace;
    }
}
