package unnamed;

class SelectIndexTask implements Runnable {

	public SelectIndexTask(FileBrowserPanel filechooserpanel3, int i) {
		this.panel = filechooserpanel3;
		index = i;
	}

	public void run() {
		panel.fileList.setSelectedIndex(index);
	}

	final FileBrowserPanel panel;
	private int index;
}
