package unnamed;

/**
 * An action that will decrement the pending task count by one.
 */
class CounterDecrementer implements Checkable {
    final DebugSession session;
    CounterDecrementer(DebugSession session) {
        this.session = session;
    }
    public boolean check() {
        session.pendingTasks--;
        return true;
    }
}
