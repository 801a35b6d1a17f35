package unnamed;

/**
 * Refresh mechanism.
 */

class LookAndFeelRefresher implements UiUpdatable {
    final EvaluationDialog owner;

    /**
     * Constructor.
     */
    LookAndFeelRefresher(EvaluationDialog owner) {
        this.owner=owner;
    }

    public void updateUI() {
        // nothing to refresh
    }
}
