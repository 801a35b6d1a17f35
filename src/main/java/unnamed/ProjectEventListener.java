package unnamed;

import java.util.List;

import javax.swing.SwingUtilities;

class ProjectEventListener implements DebugListener2 {
	final ControlPanel controlPanel;

	ProjectEventListener(ControlPanel panel) {
		controlPanel = panel;
	}

	public void visibilityChanged(ChangeEvent2 event) {
		ValueViewModel viewmodel = event.getModel();

		ControlPanel.registerModel(controlPanel, viewmodel, false);

		if (viewmodel == controlPanel.currentModel) {
			controlPanel.refreshTitle();
			controlPanel.refreshContents();
		}
	}

	public void labelPositionsChanged(ChangeEvent2 event) {
		ValueViewModel model = event.getModel();

		ModelWrapper wrapper = (ModelWrapper) controlPanel.modelWrappers
				.get(model);

		if (wrapper != null && ModelWrapper.getHandle(wrapper) != null) {
			ModelWrapper.getHandle(wrapper).close();
		}

		if (model == controlPanel.currentModel) {
			controlPanel.clearCurrent();
		}

		SearchPanel2 searchPanel = (SearchPanel2) controlPanel.searchPanels
				.get(model);

		if (searchPanel != null) {
			searchPanel.release();
		}
	}

	// 以下のUI更新はイベントディスパッチスレッドで行う
	public void choicesChanged(ChangeEvent2 event) {
		ValueViewModel viewmodel = event.getModel();
		List items;

		if (event.hasData()) {
			items = viewmodel.getLoadedItems();
		} else {
			items = null;
		}

		SelectableItem selected = viewmodel.getSelectedItem();
		String text = viewmodel.getLoadedText();
		SwingUtilities.invokeLater(new TypeSelectionTask(this, viewmodel, items, selected, text));
	}

	public void detailsChanged(ChangeEvent2 event) {
		ValueViewModel re = event.getModel();
		List iとx;

		if (event.hasData()) {
			iとx = re.getListItems();
		} else {
			iとx = null;
		}

		SwingUtilities.invokeLater(new ViewerRefreshTask(this, re, iとx, event));
	}

	public void messageChanged(ChangeEvent2 event) {
		ValueViewModel re = event.getModel();
		String text = event.getText();

		boolean named = re.isNamed();
		SwingUtilities.invokeLater(new MessageTask(this, text, named, re));
	}

	public void errorOccurred(ChangeEvent2 event) {
		String message = event.getText();
		SwingUtilities.invokeLater(new ShowMessageTask(this, message));
	}

	public void objectStateChanged(ChangeEvent2 state) {
		ValueViewModel re = state.getModel();

		boolean open = re.isOpen();
		SwingUtilities.invokeLater(new InvokableUpdater(this, open, re));
	}

	public void labelChanged(ChangeEvent2 event) {
		ValueViewModel re = event.getModel();
		String title = re.getTitle();

		SwingUtilities.invokeLater(new LoadTask(this, title, re));
	}

	public void flagsChanged(ChangeEvent2 event) {
		ValueViewModel model = event.getModel();
		boolean modified = model.isModified();
		boolean locked = model.isLocked();
		
		SwingUtilities.invokeLater(new FlagsChangeTask(this, modified, locked, model));
	}

	public void refreshed(ChangeEvent2 event) {
		ValueViewModel re = event.getModel();
		SwingUtilities.invokeLater(new ModelRefreshTask(this, re));
	}

	public void eventOccurred(ChangeEvent2 event) {
		controlPanel.refreshAll();
	}
}
