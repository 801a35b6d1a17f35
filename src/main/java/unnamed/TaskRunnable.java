package unnamed;

class TaskRunnable implements Runnable {

	final ConfigSource config;
	final EdtDispatcher dispatcher;

	TaskRunnable(EdtDispatcher dispatcher, ConfigSource config) {
		this.dispatcher = dispatcher;
		this.config = config;
	}

	public void run() {
		InputRow.modelOf(dispatcher.inputRow).add(new ItemNode(config, null, true, false));
		InputRow.modelOf(dispatcher.inputRow).reload();
	}

}
