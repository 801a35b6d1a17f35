/*
 * Maps a point in the owner's tree to a DesktopOwner for the node under it, or returns null. A
 * result needs a tree source, a path at that point, a ConfigSource user object and the VALUE_VIEW
 * flag. NAMED nodes also get the path text in the attribute slot.
 */
package unnamed;

import java.awt.Point;

import javax.swing.tree.TreePath;

class NavigationHitTester implements DropTargetHandler {
    NavigationHitTester(DataSource owner) {
        this.owner = owner;
    }

    public DesktopOwner locate(Point loc) {
        if(owner.treeSource == null) {
            return null;
        }

        TreePath path = owner.getPathForLocation(loc.x, loc.y);

        if(path == null) {
            return null;
        }

        // The last path component must be an ItemNode whose user object is a ConfigSource, or
        // these casts throw ClassCastException.
        ConfigSource component = (ConfigSource) ((ItemNode) path
               .getLastPathComponent()).getUserObject();

        if(component == null) {
            return null;
        }

        if(!component.getFlags().contains(NodeCategory.VALUE_VIEW)) {
            return null;
        }

        boolean attrView = component.getFlags().contains(NodeCategory.NAMED);
        String  path2    = DataSource.getValueText(path);

        // Both string arguments come from the same path text; the first one is null unless the
        // node is NAMED.
        return new DesktopOwner(owner.treeSource, component,
                                (attrView ? path2
                                          : null), path2, owner.context);
    }

    final DataSource owner;
}
