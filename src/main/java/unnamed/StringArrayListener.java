package unnamed;

import javax.swing.SwingUtilities;

/**
 * Forwards received string arrays to the event dispatch thread.
 */
class StringArrayListener implements ArrayListener {
    final MainFrame owner;

    StringArrayListener(MainFrame owner) {
        this.owner = owner;
    }

    public void handle(String[] values) {
        SwingUtilities.invokeLater(new LinesRunnable(this, values));
    }
}
