package solsavo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.ColorUtil;
import unnamed.LabelLayoutUtil;

public abstract class JgrTreeCellRenderer extends DefaultTreeCellRenderer
{
	private int cellHeight;
    
	/**
	 * This just gets the cellHeight based on previously set font, based
	 * on height of font chars based on FontMetrics plus an increment to
	 * account for dpi scale.
	 * 
	 * @return the cellHeight
	 */
	public int getPreferredCellHeight()
	{
		return cellHeight;
	}
	
	@Override
	public void setFont(Font font)
	{
		super.setFont(font);

		if (font == null)
		{
			return;
		}

		int height = getFontMetrics(font).getHeight();
		cellHeight = height + LabelLayoutUtil.scaleForDpi(height);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree t_tree,
		Object t_node, boolean t_selected, boolean t_expanded, 
		boolean t_leaf, int t_row, boolean t_focused)
	{
		setFont(getFont());
		super.getTreeCellRendererComponent(t_tree, t_node,
			t_selected, t_expanded, t_leaf, t_row, t_focused);
		Object node = t_node;
		if (node instanceof DefaultMutableTreeNode)
		{
			node = ((DefaultMutableTreeNode)t_node).getUserObject();
		}
		setupComponent(node, t_leaf, t_expanded, t_selected);
		return this;
	}

	// derived classes implement this to set up the component for the node's user object.
	public abstract void setupComponent(Object userObject, boolean t_leaf, 
		boolean t_expanded, boolean t_selected);

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        size.height = cellHeight;
        return size;
    }

    // This supplies updated look and feel colors (which are used for colors when
    //  processing visual properties of each data node in the tree).
    @Override
    public void updateUI()
    {
        super.updateUI();
        colorSource.updateUI();
        setTextSelectionColor(ColorUtil.toTranslucent(colorSource.getSelectionForeground()));
        setTextNonSelectionColor(ColorUtil.toTranslucent(colorSource.getForeground()));
        
        setBackgroundSelectionColor(ColorUtil.toTranslucent(colorSource.getSelectionBackground()));
        setBackgroundNonSelectionColor(ColorUtil.toTranslucent(colorSource.getBackground()));
        
        setBorderSelectionColor(ColorUtil.toTranslucent(colorSource.getSelectionForeground()));
    }

    // Used to get Look and Feel colors from.
    private static JList colorSource = new JList();
    
}
