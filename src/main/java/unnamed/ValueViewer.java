/*
 * SubViewer that shows one debug value through a ValueViewModel built from the expandable flag and
 * value source of its BuildContext init data. getComponent wraps the model in a ControlPanel on
 * first use, while setValue and both update methods forward to the model to reload or refresh it.
 */
package unnamed;

import javax.swing.JComponent;

import solsavo.Viewer;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public class ValueViewer extends SubViewer {
	private ValueViewModel editor;
	private ControlPanel component;
	/**
	 * One options object shared by every instance.
	 */
	private static ViewerPriorityInfo defaultOptions = new ViewerPriorityInfo(false, true);

	public ValueViewer(final Viewer viewer, final ViewerInitData data) {
		super(viewer);
		// The init data must be a BuildContext, or the cast throws ClassCastException.
		boolean isExpandable = ((BuildContext) data).isExpandable();
		TreeSource conn = ((BuildContext) data).getValueSource();
		editor = new ValueViewModel(conn, null, null, null, null, true, isExpandable, null, defaultOptions, null);
	}

	public void setValue(final Value value, final DebugContext pinexset,
	 final String typeName, final String label, final boolean elide) {
		editor.refreshValue(elide, value, null, pinexset);
	}

	public JComponent getComponent() {
		// Built on the first call and reused afterwards, so callers always get the same panel.
		if (component == null) {
			component = new ControlPanel(editor.getHost(), true, true, null);
			component.addFrame(editor, null, null, true, null);
		}
		return component;
	}

	public void update() {
		editor.reloadValue();
	}

	public void update(final DebugContext ctx) {
		editor.refresh(ctx);
	}

	public void closed() {
		super.closed();
	}
}
