/*
 * Lets items be dropped onto the main frame's project tree. Both public methods map a point to the
 * closest tree path and ignore paths that hold only the root. containsPoint selects the node that
 * would take the drop. placeItems takes the project from path component 1, picks the source or
 * test file set from a section label at component 2, hands the items to that project and then
 * refreshes the whole frame.
 */
package unnamed;

import java.awt.Point;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class SourceTreeMouseHandler implements PointPlacer
{
    /**
     * Frame whose projectTree is hit-tested and whose refreshAll runs after a drop.
     */
    final MainFrame mainFrame;

    SourceTreeMouseHandler(MainFrame mainFrame)
    {
        this.mainFrame = mainFrame;
    }

    // PointPlacer implementation:

    public boolean containsPoint(Point location)
    {
        // JTree returns the row nearest the point, even when the point lies past the last row, so
        // this is null only when the tree shows no rows.
        TreePath closestPath =
            mainFrame.projectTree.getClosestPathForLocation(
                location.x,
                location.y);
        // A count below two means only the root was hit; the root holds no project, so the point
        // is refused.
        if (closestPath == null ||
            closestPath.getPathCount()<2)
        {
            return false;
        }
        else
        {
            DefaultMutableTreeNode closestNode =
                (DefaultMutableTreeNode)closestPath.getLastPathComponent();
            Object userObject = closestNode.getUserObject();
            // Project and section nodes are selected themselves, any other
            // node selects its parent.

            if ((userObject instanceof ProjectDocument) ||
                (userObject instanceof LabelledNode))
            {
                mainFrame.projectTree.setSelectionPath(closestPath);
            }
            else
            {
                // A deeper node selects its parent instead, e.g. a file row under a section
                // highlights that section.
                mainFrame.projectTree.setSelectionPath(closestPath.getParentPath());
            }
            // Any path that reaches the project level accepts the drop, whichever node ended up
            // selected.
            return true;
        }
    }
    public void placeItems(List items, Point location)
    {
        TreePath closestPath =
            mainFrame.projectTree.getClosestPathForLocation(
                location.x,
                location.y);
        if (closestPath == null ||
            closestPath.getPathCount()<2)
        {
            return;
        }
        else
        {
            // Path component 1 is the project node; component 2, if
            // present, may be a section node that selects the file kind.

            LabelledNode labelNode = null;
            // Example: root / project / SOURCE_FILES / file has a count of 4, so component 2 is
            // read and gives SOURCE; a bare root / project path has count 2 and keeps labelNode
            // null.
            if (closestPath.getPathCount()>2)
            {
                DefaultMutableTreeNode sndNode =
                    (DefaultMutableTreeNode)closestPath.getPathComponent(2);
                Object userObject = sndNode.getUserObject();

                if (userObject instanceof LabelledNode)
                {
                    labelNode = (LabelledNode) userObject;
                }
            }

            // The second component of the path must be the project node.
            ProjectDocument proj =
                (ProjectDocument)((DefaultMutableTreeNode)
                closestPath.getPathComponent(1)).getUserObject();

            // Labels are matched by reference against the two constants; any other label, or none,
            // passes a null file set type.
            if (labelNode == LabelledNode.SOURCE_FILES)
            {
                proj.addFilesFromList(
                    items,
                    true,
                    FileSetType.SOURCE,
                    mainFrame.projectTree);
            }
            else if (labelNode == LabelledNode.TEST_FILES)
            {
                proj.addFilesFromList(
                    items,
                    true,
                    FileSetType.TEST,
                    mainFrame.projectTree);
            }
            else
            {
                proj.addFilesFromList(
                    items,
                    true,
                    null,
                    mainFrame.projectTree);
            }
            // Refreshes every view of the frame once the project has taken the items.
            mainFrame.refreshAll();
        }
    }

    /**
     * Returns the node at path component 1 nearest the point, or null when no path or only the
     * root is found.
     */
    private DefaultMutableTreeNode getNodeAt(Point location)
    {
        TreePath closestPath =
            mainFrame.projectTree.getClosestPathForLocation(
                location.x,
                location.y);
        if (closestPath == null || closestPath.getPathCount()<2)
        {
            return null;
        }
        else
        {
            // Component 1 of the path is the project node:
            return (DefaultMutableTreeNode)
                closestPath.getPathComponent(1);
        }
    }
}
