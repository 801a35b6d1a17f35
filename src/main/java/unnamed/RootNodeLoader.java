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
		if(session.detached) {
			node.clearChildren();
			return true;
		}

		placeholderNode.configure(AccessLevel.NOT_APPLICABLE, false, false, false, null,
			null, null, null, null, false, null, null, AccessScope.CLASS);
		markerNode.configure(AccessLevel.MARKER, false, false, false, null,
			null, null, null, null, false, null, null, AccessScope.CLASS);
		if(!session.hideStatics)
			extraMarkerNode.configure(AccessLevel.MARKER, false, false, false, null,
				null, null, null, null, false, null, null, AccessScope.CLASS);

		if(node.getChildCount() == 0) {
			node.addChild(node.createChild(placeholderNode.data, true, false));
			node.addChild(node.createChild(markerNode.data, true, true));
			if(!session.hideStatics)
				node.addChild(node.createChild(extraMarkerNode.data, true, true));
		} else {						// refresh
			node.childAt(0).setData(placeholderNode.data);
			node.childAt(1).setData(markerNode.data);
			if(!session.hideStatics)
				node.childAt(2).setData(extraMarkerNode.data);
		}
		
		for(int i = 0; i < node.getChildCount(); i++) {
			SimpleTreeNode child = node.childAt(i);
			((NodeInfo) child.getData()).getValueNode()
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
		placeholderNode = new PlaceholderNode(session);
		markerNode = new MarkerNode(session, true);
		extraMarkerNode = new MarkerNode(session, false);
	}

	//-----------------------------------------------------------------------------

	DebugSession session;
	private PlaceholderNode placeholderNode;
	private MarkerNode markerNode;
	private MarkerNode extraMarkerNode;
}
