/*
 * Acts as a FileTask result handler that opens the document's editor if needed, with all four
 * flags false, and then passes the same result to the next task.
 */
package unnamed;

class ChainedCallback implements FileTask {
    public void handleResult(ExecResult u) {
        document.openEditorIfNeeded(false, false, false, false);
        // doAfter may be null, and then the chain ends here.
        if (doAfter != null) {
            doAfter.handleResult(u);
        }
    }

    final ProjectDocument document;
    final FileTask doAfter;
    ChainedCallback(ProjectDocument document, FileTask doAfter) {
        this.document = document;
        this.doAfter = doAfter;
    }
}
