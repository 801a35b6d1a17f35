/*
 * Copies slider changes into the editor's current node, its label and the selected tree node. All
 * of this state is reached through the editor's static accessors.
 */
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
		// Nothing is passed on while the editor reports that it is editing.
		if (SliderTreeCellEditor.isEditing(editor))
			return;
		int value = SliderTreeCellEditor.getSlider(editor).getValue();
		if (SliderTreeCellEditor.getCurrentNode(editor) != null)
		{
			// Locking the node's data makes the compare-and-set one step for other code that holds
			// the same lock. An unchanged position returns early, which skips the label and tree
			// updates.
			synchronized (SliderTreeCellEditor.getCurrentNode(editor).getData())
			{
				// copy the value into the actual number
				if (SliderTreeCellEditor.getCurrentNode(editor).getIndex() != value)
					SliderTreeCellEditor.getCurrentNode(editor).setPosition(value);
				else return;
			}
		}
		SliderTreeCellEditor.getLabel(editor).setText("" + value);
		TreePath pathSwap = SliderTreeCellEditor.getTree(editor).getSelectionPath();
		if (pathSwap != null)
		{
			Object event = pathSwap.getLastPathComponent();
			// The selected node is wrapped and given to moveNode together with a copy of itself.
			SimpleTreeNode node = TreeNodeEditor.wrapNode(
				(SimpleTreeNode) event);
			SliderTreeCellEditor.getTreeModel(editor).moveNode(node, node.copy(),
				SliderTreeCellEditor.getRenderer(editor), true, false);
		}
	}
	private SliderTreeCellEditor editor;
}
