/*
 * Bundles one set of updateGui arguments for a PresentationListView as a Runnable. Each run call
 * passes the stored values unchanged to view.updateGui. The array and list are held by reference,
 * so any change made to them after construction is seen when run executes.
 */
package solsavo.viewer.presentation;

import java.util.List;

class GuiUpdateTask implements Runnable {

	final PresentationListView view;
	final int first;
	final BasicPresentationListView.ElementData[] displayElements;
	final List markers;
	final int len;
	final boolean isObjectList;

	GuiUpdateTask(PresentationListView view,
			int first,
			BasicPresentationListView.ElementData[] displayElements,
			List markers,
			int len,
			boolean isObjectList) {
		this.view = view;
		this.first = first;
		this.displayElements = displayElements;
		this.markers = markers;
		this.len = len;
		this.isObjectList = isObjectList;
	}

	public void run() {
		view.updateGui(first, displayElements, markers, len, isObjectList);
	}

}
