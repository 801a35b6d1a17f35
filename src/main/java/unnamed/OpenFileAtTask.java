package unnamed;

import java.nio.charset.Charset;

class OpenFileAtTask implements Runnable {
    private String path;
    private int start;
    private int end;
    private int startColumn;
    private int endColumn;
    private int lineNumber;
    private int flags;
    private String header;
    private boolean showProgress;
    private long timestamp;
    private int limit;
    private Charset charset;

    public OpenFileAtTask(String path, int start, int end, int flags, String header, long timestamp, int limit, Charset charset) {
        this.startColumn = -1;
        this.endColumn = -1;
        this.lineNumber = -1;
        this.path = path;
        this.start = start;
        this.end = end;
        this.flags = flags;
        this.header = header;
        this.timestamp = timestamp;
        this.limit = limit;
        this.charset = charset;
    }

    public OpenFileAtTask(String path, int start, int end, int flags, long timestamp) {
        this(path, start, end, flags, null, timestamp, -1, null);
    }

    public OpenFileAtTask(String path, int start, int end, boolean showProgress, long timestamp, int limit) {
        this(path, start, end, 7, null, timestamp, limit, null);
        this.showProgress = showProgress;
    }

    @Override
    public void run() {
        if (showProgress) {
            if (MainFrame.instance.sidePanelVisible) {
                MainFrame.instance.saveLayoutIfEnabled();
                MainFrame.instance.repaint();
            }
        }

        ContextOwner.openFileFull(path, start, flags, MainFrame.getInstance(), end, startColumn, endColumn, lineNumber, header, timestamp, limit, charset);
        path = null;
        header = null;
    }
}
