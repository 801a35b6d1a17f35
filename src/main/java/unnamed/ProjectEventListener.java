/*
 * Receives ValueViewEvents and passes them on to the ControlPanel given at construction.
 * visibilityChanged, labelPositionsChanged and eventOccurred act on the panel directly on the
 * calling thread. The other handlers first read what they need from the event and its model, then
 * queue a task with SwingUtilities.invokeLater so the panel changes run on the event dispatch
 * thread.
 */
package unnamed;

import java.util.List;

import javax.swing.SwingUtilities;

class ProjectEventListener implements ValueViewListener {
	final ControlPanel controlPanel;

	ProjectEventListener(ControlPanel panel) {
		controlPanel = panel;
	}

	public void visibilityChanged(ValueViewEvent event) {
		ValueViewModel viewmodel = event.getModel();

		ControlPanel.registerModel(controlPanel, viewmodel, false);

		// The title and contents are redrawn only when the event's model is the one the panel
		// currently shows.
		if (viewmodel == controlPanel.currentModel) {
			controlPanel.refreshTitle();
			controlPanel.refreshContents();
		}
	}

	public void labelPositionsChanged(ValueViewEvent event) {
		ValueViewModel model = event.getModel();

		// frames and searchPanels are both keyed by model. A model with no binding, no pageData or
		// no search dialog simply skips that step.
		ComponentBinding binding = (ComponentBinding) controlPanel.frames
				.get(model);

		if (binding != null && binding.pageData != null) {
			binding.pageData.dispose();
		}

		if (model == controlPanel.currentModel) {
			controlPanel.clearCurrent();
		}

		ValueFormatDialog searchPanel = (ValueFormatDialog) controlPanel.searchPanels
				.get(model);

		if (searchPanel != null) {
			searchPanel.hideDialog();
		}
	}

	// 以下のUI更新はイベントディスパッチスレッドで行う
	public void choicesChanged(ValueViewEvent event) {
		ValueViewModel viewmodel = event.getModel();
		List items;

		// Choices are fetched only when the event carries data; otherwise the task receives null,
		// while the selected choice and type name are read either way.
		if (event.hasData()) {
			items = viewmodel.getChoices();
		} else {
			items = null;
		}

		SelectableItem selected = viewmodel.getSelectedChoice();
		String text = viewmodel.getTypeName();
		SwingUtilities.invokeLater(new TypeSelectionTask(this, viewmodel, items, selected, text));
	}

	public void detailsChanged(ValueViewEvent event) {
		ValueViewModel re = event.getModel();
		List iとx;

		// Same rule as choicesChanged: the views are read only when the event has data.
		if (event.hasData()) {
			iとx = re.getViews();
		} else {
			iとx = null;
		}

		SwingUtilities.invokeLater(new ViewerRefreshTask(this, re, iとx, event));
	}

	public void messageChanged(ValueViewEvent event) {
		ValueViewModel re = event.getModel();
		String text = event.getText();

		boolean named = re.isMessageSet();
		SwingUtilities.invokeLater(new ModelMessageTask(this, text, named, re));
	}

	public void errorOccurred(ValueViewEvent event) {
		String message = event.getText();
		SwingUtilities.invokeLater(new ShowMessageTask(this, message));
	}

	public void objectStateChanged(ValueViewEvent state) {
		ValueViewModel re = state.getModel();

		boolean open = re.isObjectState();
		SwingUtilities.invokeLater(new InvokableUpdater(this, open, re));
	}

	public void labelChanged(ValueViewEvent event) {
		ValueViewModel re = event.getModel();
		String title = re.getLabel();

		SwingUtilities.invokeLater(new LoadTask(this, title, re));
	}

	public void flagsChanged(ValueViewEvent event) {
		ValueViewModel model = event.getModel();
		boolean modified = model.isObjectValue();
		boolean locked = model.isNullValue();
		
		SwingUtilities.invokeLater(new FlagsChangeTask(this, modified, locked, model));
	}

	public void refreshed(ValueViewEvent event) {
		ValueViewModel re = event.getModel();
		SwingUtilities.invokeLater(new ModelRefreshTask(this, re));
	}

	/**
	 * Refreshes the whole panel synchronously, without going through invokeLater.
	 */
	public void eventOccurred(ValueViewEvent event) {
		controlPanel.refreshAll();
	}
}
