/*
 * Replaces the root of the dispatcher's input-row tree with a new ItemNode built from the config.
 */
package unnamed;

class TaskRunnable implements Runnable {

	final ConfigSource config;
	final EdtDispatcher dispatcher;

	TaskRunnable(EdtDispatcher dispatcher, ConfigSource config) {
		this.dispatcher = dispatcher;
		this.config = config;
	}

	public void run() {
		InputRow.treeOf(dispatcher.inputRow).setRoot(new ItemNode(config, null, true, false));
	}

}
