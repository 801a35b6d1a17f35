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
		if (SliderTreeCellEditor._access$000(editor))
			return;
		int value = SliderTreeCellEditor._access$100(editor).getValue();
		if (SliderTreeCellEditor._access$200(editor) != null)
		{
			synchronized (SliderTreeCellEditor._access$200(editor).getData())
			{
				// copy the value into the actual number
				if (SliderTreeCellEditor._access$200(editor).getIndex() != value)
					SliderTreeCellEditor._access$200(editor).setPosition(value);
				else return;
			}
		}
		SliderTreeCellEditor._access$300(editor).setText("" + value);
		TreePath pathSwap = SliderTreeCellEditor._access$400(editor).getSelectionPath();
		if (pathSwap != null)
		{
			Object event = pathSwap.getLastPathComponent();
			SimpleTreeNode node = TreeNodeEditor.wrapNode(
				(SimpleTreeNode) event);
			SliderTreeCellEditor._access$700(editor).moveNode(node, node.copy(),
				SliderTreeCellEditor._access$600(editor), true, false);
		}
	}
	private SliderTreeCellEditor editor;
}
