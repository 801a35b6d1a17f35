package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane kept by its FileListPanel; each UI update copies the wrapped component's background
 * to the viewport.
 */
class ScrollWrapper extends JScrollPane {
	final FileListPanel owner;
	ScrollWrapper(FileListPanel panel, Component c) {
		super(c);
		owner=panel;
	}
	@Override
	public void updateUI() { // match the viewport background to its view
		super.updateUI();
		getViewport().setBackground(getViewport().getView().getBackground());
	}
}
