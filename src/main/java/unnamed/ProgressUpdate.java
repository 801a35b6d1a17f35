/*
 * Runnable that sets a download task's progress component to a fixed value.
 */
package unnamed;

class ProgressUpdate implements Runnable {
	final int value;
	final DownloadTask task;
	ProgressUpdate(DownloadTask task, int v) {
		this.task = task;
		this.value = v;
	}
	public void run() {
		task.progress.setValue(value);
	}
}
