package unnamed;

import java.util.List;

class MainFrameEditListener implements EditListener {

	MainFrameEditListener(MainFrame mainframe) {
		this.mainFrame = mainframe;
	}

	@Override
	public void onBeforeAdd(ListEvent listevent) {
	}

	@Override
	public void onRefresh() {
		if (mainFrame.editView != null) {
			mainFrame.editView.refresh();
		}
	}

	@Override
	public void onBeforeRemove(ListEvent listevent) {
	}

	@Override
	public void onRemove(ListEvent listevent) {
		List<String> list = (List<String>) listevent.getItems();
		for (String s : list) {
			mainFrame.entries.remove(s);
		}
		if (mainFrame.editView != null) {
			mainFrame.editView.update();
		}
	}

	final MainFrame mainFrame;
}
