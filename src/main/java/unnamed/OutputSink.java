package unnamed;

/** Hands the end of a run on to the task that waits for it. */
class OutputSink implements FileTask {
    private final FileTask completion;
    private final ProjectDocument project;

    OutputSink(FileTask completion, ProjectDocument project) {
        this.completion = completion;
        this.project = project;
    }

    public void handleResult(ExecResult result) {
        if (project != null) {
            FileDeleter.fileChanged(project.getFile());
        }
        if (completion != null) {
            completion.handleResult(result);
        }
    }
}
