package unnamed;

import javax.swing.SwingUtilities;

class EdtDispatcher implements Callback3 {
	final InputRow	inputRow;

	EdtDispatcher(InputRow ip1) {
		inputRow = ip1;
	}

	public void handle(ConfigSource configsource) {
		SwingUtilities.invokeLater(new TaskRunnable(this, configsource));
	}
}
