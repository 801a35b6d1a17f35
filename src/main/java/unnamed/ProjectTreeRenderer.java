/*
 * Supplies the text and icons for project tree nodes. In project view, a RelativeFile gets its
 * display name with optional marker and description suffixes, its file icon, and one icon per
 * registered tool for which the enclosing project has an icon; a UmlDiagram gets a fixed icon.
 * Outside project view, a ProjectDocument gets an active or plain project icon and a LabelledNode
 * gets its label. getNodeIcons also records whether the node is the selected object, and
 * paintComponent underlines the label from that flag.
 */
package unnamed;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import solsavo.ResizableIcon;
import solsavo.Tool;

/**
 * Renders nodes in a project tree.
 */
public class ProjectTreeRenderer extends TreeNodeRenderer {
	private SelectionSource selectionSource;
	/**
	 * Set by each getNodeIcons call and read by paintComponent, so it reflects the node most
	 * recently passed to getNodeIcons.
	 */
	private boolean selected;

    /**
     * Constructs a tree node renderer.
     */
    public ProjectTreeRenderer(SelectionSource selectionSource) {
        this.selectionSource = selectionSource;
    }

	/**
     * Returns the list of icons which will be rendered for the node.
     */
    @Override
    public List getNodeIcons(JTree tree,
    						 TreeNode node,
    						 Object userObject, 
    						 boolean projectView,
    						 boolean leaf, 
    						 boolean expanded) {
    	// Icons are sized two pixels under the preferred height, for example 16 for a height of
    	// 18.
    	int minimumIconSize = getPreferredSize().height;
        List icons = new ArrayList();
    	if (projectView) {
    		selected = selectionSource != null && userObject.equals(selectionSource.getSelected());
			if (userObject instanceof RelativeFile) {
				RelativeFile f = (RelativeFile)userObject;
            	String text = f.getDisplayName();
	            if (selectionSource != null && selectionSource.isMarked(f)) {
	                text += markerStrings[0];
	            }
    	    	// The description is appended only when it is non-empty and comes after the marked
    	    	// suffix. A marked file with a description shows the name, the first marker, the
    	    	// second marker and the description, in that order.
    	    	if (f.getDescription().length() > 0) {
                    text += (markerStrings[1] + f.getDescription());
    	    	}
    	    	setText(text);
                icons.add(IconFactory.getFileIcon(f, minimumIconSize - 2));
	            addIcons(icons, tree, node, f, minimumIconSize - 2);
	        } else if (userObject instanceof UmlDiagram) {
        		setText(userObject.toString());
                icons.add(IconFactory.getIcon(IconKind.UML, minimumIconSize - 2, 0));
	        }
    	} else {
    		selected = false;
    		if (userObject instanceof ProjectDocument) {
    			ProjectDocument pd = (ProjectDocument)userObject;
    			if (selectionSource != null) {
    			    // Only the project equal to the active project gets the active icon; with no
    			    // selection source, every project gets the plain icon.
    			    boolean isSelectedProject = pd.equals(selectionSource.getActiveProject()); 
    				if (isSelectedProject) {
		                icons.add(IconFactory.getIcon(IconKind.ACTIVE_PROJECT, minimumIconSize - 2, 0));
    				} else {
		                icons.add(IconFactory.getIcon(IconKind.PROJECT, minimumIconSize - 2, 0));
    				}
    			} else {
		            icons.add(IconFactory.getIcon(IconKind.PROJECT, minimumIconSize - 2, 0));
    			}
    		} else if (userObject instanceof LabelledNode) {
    			setText(((LabelledNode)userObject).getLabel());
    		}
    	}
        return icons;
    }
    
    /**
     * Add tool icons.
     */
    private void addIcons(List icons, JTree tree, TreeNode node, RelativeFile fileName, int minimumIconSize) {
        if (node == null) {
        	return;
        }
        // Requires the tree's model to be a DefaultTreeModel. Fewer than three path elements means
        // the node is the root or sits directly under it, so no project node lies above a file.
        TreeNode[] path = ((DefaultTreeModel)tree.getModel()).getPathToRoot(node);
        if (path.length < 3) {
            return;
        }
        // path[1], the node just below the root, must be a JTree.DynamicUtilTreeNode holding a
        // ProjectDocument.
        Object userObject = ((JTree.DynamicUtilTreeNode)path[1]).getUserObject();
        ProjectDocument pd = (ProjectDocument) userObject;
        List tools = MainFrame.getInstance().getToolRegistry().getTools();
        for (int i = 0, n = tools.size(); i < n; i++) {
            Tool tool = (Tool)tools.get(i);
            ResizableIcon icon = pd.getToolIcon(tool.getDataId(), fileName);
            // Tools without an icon for this file are skipped, and each added icon is resized to
            // the requested height.
            if (icon != null) {
                icons.add(icon);
                icon.setHeight(minimumIconSize);
            }
        }
    }

    /**
     * See parent comment.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (selected) {
            LabelLayoutUtil.drawLabelUnderlineScaled(g, this, true);
        }
    }

	private static String[] markerStrings = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x06;
		return chars;
	}

	private static String xorDecode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			switch (i % 5) {
				case 1:  chars[i] ^= 0x53; break;
				case 2:  chars[i] ^= 0x41; break;
				case 3:  chars[i] ^= 0x5E; break;
				case 4:  chars[i] ^= 0x06; break;
				default: chars[i] ^= 0x40;
			}
		}
		return new String(chars).intern();
	}
}
