/*
 * Opens the member under a double click in the editor window's member list, and passes popup
 * requests to the window. A list item is either a MemberInfo or a ValueRef whose member is used,
 * and ignored members are skipped.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

class ListDoubleClickHandler extends PopupMouseAdapter {
	final EditorWindow	editorWindow;

	ListDoubleClickHandler(EditorWindow ew1) {
		super();
		editorWindow = ew1;
	}

	@Override
	public void mouseClicked(MouseEvent mouseevent) {
		if (mouseevent.getClickCount() == 2) {
			int i = editorWindow.memberList.locationToIndex(mouseevent.getPoint());

			// A negative index means no row was hit, so nothing opens.
			if (i < 0) {
				return;
			}

			Object obj = editorWindow.memberList.getModel().getElementAt(i);
			MemberInfo info;

			if (obj instanceof MemberInfo)
				info = (MemberInfo) obj;
			else {
				// A ValueRef with a positive count is not opened; any item that is not a
				// MemberInfo is cast to ValueRef.
				if (ValueRef.getCount((ValueRef) obj) > 0)
					return;
				info = ValueRef.getMember((ValueRef) obj);
			}

			if (MemberInfo.isIgnored(info))
				return;

			EditorWindow.openMember(editorWindow, info);
		}
	}

	@Override
	public void showPopup(Component component, int i, int j) {
		editorWindow.showListPopup(i, j);
	}
}
