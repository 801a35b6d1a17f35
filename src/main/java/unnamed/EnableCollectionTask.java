/*
 * Wraps value.enableCollection() in a Runnable so the call can run later, on whichever thread
 * executes it.
 */
package unnamed;

import solsavo.viewer.jgrdi.Value;

/**
 * Calls <code>enableCollection()</code> on a value.
 */

class EnableCollectionTask implements Runnable {

    final ValueViewModel valueViewModel;
    final Value value;

    EnableCollectionTask(ValueViewModel valueViewModel, Value value) {
        this.valueViewModel = valueViewModel;
        this.value = value;
    }

    public void run() {
        value.enableCollection();
    }

}
