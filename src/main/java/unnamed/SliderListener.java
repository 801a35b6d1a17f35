package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * passes <code>JSlider</code> value changes on to the forwarder, the text
 * field and the selected tree node
 */
class SliderListener
	implements ChangeListener
{
	SliderListener(SliderTreeCellEditor editor)
	{
		this.editor = editor;
	}
	public void stateChanged(ChangeEvent ev)
	{
		if (editor.isChanging())
			return;
		int value = editor.getSlider().getValue();
		if (editor.getForwarder() != null)
		{
			synchronized (editor.getForwarder().getLock())
			{
				// copy the value into the actual number
				if (editor.getForwarder().getValue() != value)
					editor.getForwarder().setValue(value);
				else return;
			}
		}
		editor.getField().setText("" + value);
		TreePath pathSwap = editor.getTree().getSelectionPath();
		if (pathSwap != null)
		{
			Object event = pathSwap.getLastPathComponent();
			SimpleTreeNode node = TreeNodeEditor.wrapNode(
				(SimpleTreeNode) event);
			editor.getHandler().updateNode(node, node.getData(),
				editor.getListener(), true, false);
		}
	}
	private SliderTreeCellEditor editor;
}
