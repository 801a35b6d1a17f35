package unnamed;

import javax.swing.SwingUtilities;

class ThreadTreeNotifier implements SourceListener {

	ThreadTreeNotifier(ThreadTree threadtree) {
		this.threadTree = threadtree;
	}

	@Override
	public void onChange(TreeStateEvent treestateevent) {
		SwingUtilities.invokeLater(new NotifyRunnable(this, treestateevent));
	}

	final ThreadTree threadTree;
}
