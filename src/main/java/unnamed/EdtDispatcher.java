/*
 * Moves each handle callback onto the Swing event thread by queuing a TaskRunnable that carries
 * this dispatcher and the received config source.
 */
package unnamed;

import javax.swing.SwingUtilities;

class EdtDispatcher implements ExpressionNodeCallback {
	final InputRow	inputRow;

	EdtDispatcher(InputRow ip1) {
		inputRow = ip1;
	}

	public void handle(ConfigSource configsource) {
		SwingUtilities.invokeLater(new TaskRunnable(this, configsource));
	}
}
