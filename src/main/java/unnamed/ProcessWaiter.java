/*
 * Blocks until the process ends and stores its exit code in exitValue[0]. If interrupted, it sets
 * interrupted[0] instead and leaves exitValue unchanged.
 */
package unnamed;

class ProcessWaiter implements Runnable {

	final int[] exitValue;
	final Process process;
	final boolean[] interrupted;

	ProcessWaiter(int[] exitValue, Process process, boolean[] interrupted) {
		this.exitValue = exitValue;
		this.process = process;
		this.interrupted = interrupted;
	}

	public void run() {
		try {
			exitValue[0] = process.waitFor();
		} catch (InterruptedException e) {
			interrupted[0] = true;
		}
	}

}
