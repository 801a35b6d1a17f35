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

    public void accept(String[] values) {
        SwingUtilities.invokeLater(new ArrayDispatchTask(this, values));
    }
}
