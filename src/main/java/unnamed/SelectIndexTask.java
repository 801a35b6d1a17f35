package unnamed;

class SelectIndexTask implements Runnable {

	public SelectIndexTask(FileChooserPanel3 filechooserpanel3, int i) {
		this.panel = filechooserpanel3;
		index = i;
	}

	public void run() {
		panel.fileList.setSelectedIndex(index);
	}

	final FileChooserPanel3 panel;
	private int index;
}
