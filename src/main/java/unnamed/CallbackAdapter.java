/*
 * Implements TextModel with no-op start, log and stop methods, always reports itself as running,
 * and keeps the LogPanel it was built with.
 */
package unnamed;

class CallbackAdapter implements TextModel {
    public void start() { }
    public boolean isRunning() { return true; }
    public void log(String msg) { }
    public void stop() {}
    final LogPanel panel;
    CallbackAdapter(LogPanel logPanel) {
        panel = logPanel;
    }
}
