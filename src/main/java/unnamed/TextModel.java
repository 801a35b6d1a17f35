package unnamed;

/**
 * Contract for something that can be started and stopped, takes log messages, and reports whether
 * it is running.
 */
public interface TextModel {
    void start();

    void stop();

    void log(String message);

    boolean isRunning();
}
