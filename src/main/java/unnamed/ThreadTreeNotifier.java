package unnamed;

import javax.swing.SwingUtilities;

class ThreadTreeNotifier implements TreeStateListener {

	ThreadTreeNotifier(ThreadTree threadtree) {
		this.threadTree = threadtree;
	}

	@Override
	public void onEvent(TreeStateEvent treestateevent) {
		SwingUtilities.invokeLater(new NotifyRunnable(this, treestateevent));
	}

	final ThreadTree threadTree;
}
