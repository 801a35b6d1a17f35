package unnamed;

import java.io.File;
import java.util.List;

/** What the new-project wizard has gathered: the project's folder, its file and its keys. */
class NewProjectInfo {
    private File rootDir;
    private File projectFile;
    private List properties;

    static File getRootDir(NewProjectInfo info) {
        return info.rootDir;
    }

    static void setRootDir(NewProjectInfo info, File rootDir) {
        info.rootDir = rootDir;
    }

    static File getProjectFile(NewProjectInfo info) {
        return info.projectFile;
    }

    static void setProjectFile(NewProjectInfo info, File projectFile) {
        info.projectFile = projectFile;
    }

    static List getProperties(NewProjectInfo info) {
        return info.properties;
    }

    static void setProperties(NewProjectInfo info, List properties) {
        info.properties = properties;
    }
}
