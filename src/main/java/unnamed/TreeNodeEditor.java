/*
 * A tree cell editor that reuses the tree's own renderer and hands the actual editing to a
 * SliderTreeCellEditor built for the tree and source, with a renderer when one is given. refreshUI
 * lets that inner editor follow look-and-feel changes.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeEditor extends DefaultTreeCellEditor
{

    public TreeNodeEditor(JTree jtree, TreeSource treesource)
    {
        // The cast requires the tree's renderer to be a DefaultTreeCellRenderer, or a
        // ClassCastException is thrown; this form passes no renderer to the inner editor.
        super(jtree, (DefaultTreeCellRenderer)jtree.getCellRenderer(), new SliderTreeCellEditor(jtree, treesource, null));
    }

    public TreeNodeEditor(JTree jtree, TreeSource treesource, TreeRenderer treenoderenderer)
    {
        super(jtree, (DefaultTreeCellRenderer)jtree.getCellRenderer(), new SliderTreeCellEditor(jtree, treesource,  treenoderenderer));
    }

    /**
     * Returns its argument unchanged.
     */
    static SimpleTreeNode wrapNode(SimpleTreeNode simpletreenode)
    {
        return simpletreenode;
    }

    public void refreshUI()
    {
        // realEditor is the SliderTreeCellEditor given to the superclass. Its UI is updated only
        // if it is also a Component.
        if(realEditor != null && (realEditor instanceof Component))
            SwingUtilities.updateComponentTreeUI((Component)realEditor);
    }
}
