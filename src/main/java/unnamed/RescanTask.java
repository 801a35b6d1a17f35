/*
 * When run, asks the dialog's owner to rescan its current directory.
 */
package unnamed;

class RescanTask implements Runnable {
	final AutoPackDialog dialog;

	RescanTask(AutoPackDialog autoPackDialog) {
        super();
        this.dialog = autoPackDialog;
	}

	public void run() {
        dialog.owner.rescanCurrentDirectory();
	}
}
