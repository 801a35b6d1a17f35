/*
 * Root pane that mirrors its OuterFrame's opacity and, in doLayout, lets the controller place the
 * frame at a viewer's anchor, falling back to the normal root pane layout whenever that cannot or
 * does not happen.
 */
package unnamed;

import javax.swing.JRootPane;

class LayoutAwareRootPane extends JRootPane {


    //region ControlPanel controller;
    final ControlPanel controller;
    //endregion

    //region OuterFrame frame;
    final OuterFrame frame;
    //endregion

    //region LayoutAwareRootPane(OuterFrame frame, ControlPanel controller) {
    LayoutAwareRootPane(OuterFrame frame, ControlPanel controller) {
        super();
        this.frame = frame;
        this.controller = controller;
    }
    //endregion

    //region public boolean isOpaque() {
    @Override
    public boolean isOpaque() {
        return frame.isOpaque();
    }
    //endregion

    //region public void doLayout() {
    @Override
    public void doLayout() {
        // Anchor placement is tried only when the frame has an owner binding that is ready, the
        // frame is not updating, and the controller has an active binding.
        if (OuterFrame.getOwner(frame) != null && ComponentBinding.isReady(OuterFrame.getOwner(frame)) && !OuterFrame.isUpdating(frame) && controller.activeBinding != null) {
            if (OuterFrame.isSaving(frame)) {
                super.doLayout();
                return;
            }
            ViewerNode viewer = ComponentBinding.getView(OuterFrame.getOwner(frame));
            if (viewer == null) {
                super.doLayout();
                return;
            }
            // A false result means the controller did not place the frame, so the default layout
            // still runs.
            if (!controller.layoutAtAnchor(frame, viewer.takeAnchor())) {
                super.doLayout();
            }
            return;
        }
        super.doLayout();
    }
    //endregion

}
