package unnamed;

/** What the user chose to do along with deleting files. */
public class DeleteFileOptions {
    private final boolean closeFiles;
    private final boolean removeFromProjects;
    private final boolean closeProjects;
    private final boolean deleteClasses;

    DeleteFileOptions(boolean closeFiles, boolean removeFromProjects, boolean closeProjects, boolean deleteClasses) {
        this.closeFiles = closeFiles;
        this.removeFromProjects = removeFromProjects;
        this.closeProjects = closeProjects;
        this.deleteClasses = deleteClasses;
    }

    public boolean shouldCloseFiles() {
        return closeFiles;
    }

    public boolean shouldRemoveFromProjects() {
        return removeFromProjects;
    }

    public boolean shouldCloseProjects() {
        return closeProjects;
    }

    public boolean shouldDeleteClasses() {
        return deleteClasses;
    }
}
