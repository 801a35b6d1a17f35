/*
 * Declares start, stop and reset operations plus getters for a Configuration model and a title;
 * implementations decide what each one does.
 */
package unnamed;

public interface ItemHost {
    void start();

    void stop();

    void reset();

    Configuration getModel();

    String getTitle();
}
