/*
 * On each file task result, refreshes the editor window's toolbar with all four flags false,
 * ignoring the result itself.
 */
package unnamed;

class ToolbarListener implements FileTask {

    final EditorWindow editorWindow;

    private ToolbarListener(EditorWindow editorWindow) {
        this.editorWindow = editorWindow;
    }

    @Override
    public void handleResult(ExecResult result) {
        editorWindow.toolbar.refresh(false, false, false, false);
    }

}
