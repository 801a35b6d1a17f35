/*
 * Root of a debug variables tree with no label, value or editing of its own, keeping up to three
 * fixed children: a static-fields node, a frame-variable node and, unless statics are hidden, a
 * second frame-variable node. loadChildren refreshes those node objects, attaches or rebinds them
 * to the tree by position, then asks each child's owner to load its own children.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

class RootNodeLoader extends ValueNode {

	@Override
	public String buildLabel(List _names, List _values, ReferenceType rt) {
		return "";
	}

	@Override
	public boolean canEdit() {
		return false;
	}

	@Override
	public boolean isExpandable() {
		return false;
	}

	@Override
	public boolean loadChildren(SimpleTreeNode node, boolean loadAll, boolean async) {
		if(node == null)
			return true;
		// On a detached session the tree is emptied rather than refreshed.
		if(session.detached) {
			node.removeAllChildren();
			return true;
		}

		placeholderNode.update(AccessLevel.NOT_APPLICABLE, false, false, false, null,
			null, null, null, null, false, null, null, AccessScope.CLASS);
		markerNode.update(AccessLevel.MARKER, false, false, false, null,
			null, null, null, null, false, null, null, AccessScope.CLASS);
		if(!session.hideStatics)
			extraMarkerNode.update(AccessLevel.MARKER, false, false, false, null,
				null, null, null, null, false, null, null, AccessScope.CLASS);

		// The first load creates the children in a fixed order; later loads rely on that order and
		// only swap the user objects at indices 0, 1 and 2.
		if(node.getChildCount() == 0) {
			node.add(node.createChild(placeholderNode.view, true, false));
			node.add(node.createChild(markerNode.view, true, true));
			if(!session.hideStatics)
				node.add(node.createChild(extraMarkerNode.view, true, true));
		} else {						// refresh
			node.getChildAt(0).setUserObject(placeholderNode.view);
			node.getChildAt(1).setUserObject(markerNode.view);
			if(!session.hideStatics)
				node.getChildAt(2).setUserObject(extraMarkerNode.view);
		}
		
		// Each child's owner loads the next level, with loadAll and async passed through
		// unchanged.
		for(int i = 0; i < node.getChildCount(); i++) {
			SimpleTreeNode child = node.getChildAt(i);
			((NodeInfo) child.getUserObject()).getOwner()
				.loadChildren(child, loadAll, async);
		}
		return true;
	}

	@Override
	protected String valueText() {
		return "";
	}

	//-----------------------------------------------------------------------------

	public RootNodeLoader(DebugSession _session)
	{
		super(_session);
		session = _session;
		placeholderNode = new StaticFieldsNode(session);
		markerNode = new FrameVariableNode(session, true);
		extraMarkerNode = new FrameVariableNode(session, false);
	}

	//-----------------------------------------------------------------------------

	DebugSession session;
	private StaticFieldsNode placeholderNode;
	private FrameVariableNode markerNode;
	private FrameVariableNode extraMarkerNode;
}
