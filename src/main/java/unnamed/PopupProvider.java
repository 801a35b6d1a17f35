/*
 * Answers every location query with the frame's desktop owner and ignores the point.
 */
package unnamed;

import java.awt.Point;

class PopupProvider implements DropTargetHandler {
	final FrameUi	f;

	PopupProvider(FrameUi f1) {
		f = f1;
	}

	public DesktopOwner locate(Point point) {
		return f.frame.getDesktopOwner();
	}
}
