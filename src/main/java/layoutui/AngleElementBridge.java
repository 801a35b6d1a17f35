/*
 * Forwards angle and adjusting changes from the angle control to the viewport; the layout
 * reference is stored but not used by these two methods.
 */
package layoutui;

class AngleElementBridge extends AngleElement {

    final Layout layout;

    final LayoutViewport viewport;

    AngleElementBridge(LayoutViewport viewport, Layout layout) {
        super();
        this.viewport = viewport;
        this.layout = layout;
    }

    @Override
    public void setAngles(double xAngle, double zAngle) {
        viewport.setRotation(xAngle, zAngle);
    }

    @Override
    public void setAdjusting(boolean adjusting) {
        viewport.setAdjusting(adjusting);
    }
}
