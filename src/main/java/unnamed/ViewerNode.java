/*
 * Node for a ViewEntry's viewer. The constructor stores the title, assigns an identifier from a
 * static counter, and captures the viewer's view name and a ViewerInfo filled by the viewer. Two
 * sets of label placement are kept, each a Point with horizontal and vertical positions: one for
 * the selected state and one for the normal state. The pick methods choose between them with a
 * boolean. takeAnchor can return TOP_LEFT once after a pending flag is set. Package-level static
 * accessors let other classes read and write the private fields.
 */
package unnamed;

import java.awt.Point;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.ViewerInfo;

public class ViewerNode {
	/**
	 * Shared by all nodes, so identifiers are the decimal strings "0", "1", "2", and so on, in
	 * construction order.
	 */
	private static int idCounter;
	private String name;
	private String viewName;
	private ViewerInfo viewerInfo;
	
	//ここで座標を保持
	private Point normalLocation;
	private LabelHorzPosition normalHorzPos;
	private LabelVertPosition normalVertPos;
	
	private Point selectedLocation;
	private LabelHorzPosition selectedHorzPos;
	private LabelVertPosition selectedVertPos;
	
	private Anchor anchor = Anchor.TOP_LEFT;
	private String identifier;
	private ViewEntry viewerRef;
	private boolean visibleFlag;
	private boolean firstAnchorPending;
	boolean normalIndexable;

	/**
	 * ViewerNodeのコンストラクタ
	 * @param title　自身のタイトル
	 * @param referent　ビューアを持つエントリ
	 */
	public ViewerNode(String title, ViewEntry referent) {
		name = title;
		
		identifier = "" + idCounter++;
		
		viewerRef = referent;
		// referent and its viewer must be non-null, or this line throws NullPointerException. The
		// view name is read once here.
		viewName = viewerRef.viewer.getViewName();
		viewerInfo = new ViewerInfo();
		viewerRef.viewer.getInfo(viewerInfo);
	}

	// ノードの表示名としてタイトルを返す
	@Override
	public String toString() {
		return name;
	}

	/**
	 * 座標
	 */
	public Point pickLocation(boolean isVisible) {
		// true picks the selected-state value and false the normal one. Either can be null until
		// its static setter has been called.
		return isVisible ? selectedLocation : normalLocation;
	}

	public LabelHorzPosition pickHorzPosition(boolean ischeck) {
		return ischeck ? selectedHorzPos : normalHorzPos;
	}

	public LabelVertPosition pickVertPosition(boolean isCard) {
		return isCard ? selectedVertPos : normalVertPos;
	}

	public Anchor takeAnchor() {
		// One-shot override: after setFirstAnchorPending(node, true), the next call clears the
		// flag and returns TOP_LEFT. Later calls return the stored anchor, which itself starts as
		// TOP_LEFT.
		if (firstAnchorPending) {
			firstAnchorPending = false;
			return Anchor.TOP_LEFT;
		} else {
			return anchor;
		}
	}
	
	
	
	public boolean isActive() {
		return visibleFlag;
	}

	public Viewer getViewer() {
		return viewerRef.viewer;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getViewName() {
		return viewName;
	}

	public ViewerInfo getViewerInfo() {
		return viewerInfo;
	}

	public BuildContext getModel() {
		return viewerRef.context;
	}

	// 他のクラスからフィールドを読み書きするためのメソッド
	static String getName(ViewerNode node) {
		return node.name;
	}

	static ViewEntry getViewerRef(ViewerNode node) {
		return node.viewerRef;
	}

	/**
	 * Like every setter here, this returns the value it stored, so a call can sit inside an
	 * expression.
	 */
	static Anchor setAnchor(ViewerNode node, Anchor anchor) {
		node.anchor = anchor;
		return anchor;
	}

	static boolean setFirstAnchorPending(ViewerNode node, boolean firstAnchorPending) {
		node.firstAnchorPending = firstAnchorPending;
		return firstAnchorPending;
	}

	static Point getNormalLocation(ViewerNode node) {
		return node.normalLocation;
	}

	static LabelHorzPosition getNormalHorzPos(ViewerNode node) {
		return node.normalHorzPos;
	}

	static LabelVertPosition getNormalVertPos(ViewerNode node) {
		return node.normalVertPos;
	}

	static Point getSelectedLocation(ViewerNode node) {
		return node.selectedLocation;
	}

	static LabelHorzPosition getSelectedHorzPos(ViewerNode node) {
		return node.selectedHorzPos;
	}

	static LabelVertPosition getSelectedVertPos(ViewerNode node) {
		return node.selectedVertPos;
	}

	static Point setNormalLocation(ViewerNode node, Point normalLocation) {
		node.normalLocation = normalLocation;
		return normalLocation;
	}

	static LabelHorzPosition setNormalHorzPos(ViewerNode node, LabelHorzPosition normalHorzPos) {
		node.normalHorzPos = normalHorzPos;
		return normalHorzPos;
	}

	static LabelVertPosition setNormalVertPos(ViewerNode node, LabelVertPosition normalVertPos) {
		node.normalVertPos = normalVertPos;
		return normalVertPos;
	}

	static Point setSelectedLocation(ViewerNode node, Point selectedLocation) {
		node.selectedLocation = selectedLocation;
		return selectedLocation;
	}

	static LabelHorzPosition setSelectedHorzPos(ViewerNode node, LabelHorzPosition selectedHorzPos) {
		node.selectedHorzPos = selectedHorzPos;
		return selectedHorzPos;
	}

	static LabelVertPosition setSelectedVertPos(ViewerNode node, LabelVertPosition selectedVertPos) {
		node.selectedVertPos = selectedVertPos;
		return selectedVertPos;
	}

	static boolean getVisibleFlag(ViewerNode node) {
		return node.visibleFlag;
	}

	/**
	 * This is the flag that isActive reports.
	 */
	static boolean setVisibleFlag(ViewerNode node, boolean visibleFlag) {
		node.visibleFlag = visibleFlag;
		return visibleFlag;
	}
}
