/*
 * Adapts a MainFrame for selection code: it supplies the frame's selected node as the source, its
 * default project as the workspace, and MainFrame.isSupportedFile as the file filter.
 */
package unnamed;

import java.io.File;

class FileChooserAdapter implements SelectionSource {
    final MainFrame frame;

    FileChooserAdapter(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public Object getSource() {
        return frame.selectedNode;
    }

    @Override
    public Workspace getWorkspace() {
        return frame.defaultProject;
    }

    @Override
    public boolean accepts(File file) {
        return MainFrame.isSupportedFile(file);
    }
}
