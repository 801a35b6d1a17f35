/*
 * Holds the outcome of a finished execution: its exit value and whether it was aborted or had
 * errors. The values are set once in the constructor and read through the PostExecData getters.
 */
package unnamed;

import solsavo.tool.PostExecData;

public class ExecResult implements PostExecData {
	private int exitValue;
	private boolean aborted;
	private boolean errors;
	public ExecResult(int exitValue, boolean aborted, boolean errors) {
		this.exitValue = exitValue;
		this.aborted = aborted;
		this.errors = errors;
	}
	public int getExitValue() {
		return this.exitValue;
	}
	public boolean wasAborted() {
		return this.aborted;
	}
	public boolean hasErrors() {
		return this.errors;
	}
}
