/*
 * Runnable that, when run, calls notifyVisible on its owning view model.
 */
package unnamed;

class BuildTask implements Runnable {
    final ValueViewModel owner;

    BuildTask(ValueViewModel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.notifyVisible();
    }
}
