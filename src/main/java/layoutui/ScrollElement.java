package layoutui;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scroll position and sizes of a view and passes their changes on to the connected
 * {@link ScrollControl}s.
 */
public abstract class ScrollElement {

    private List controls = new ArrayList();
    private double x, y;
    private double contentWidth, contentHeight, viewWidth, viewHeight;

    public void addScrollControl(ScrollControl control) {
        controls.add(control);
        control.connect(this);
        control.setSize(contentWidth, contentHeight, viewWidth, viewHeight);
        control.setPosition(x, y);
    }

    public void removeScrollControl(ScrollControl control) {
        controls.remove(control);
    }

    public double getXOffset() { return x; }

    public double getYOffset() { return y; }

    /** Sets the position and tells every control but the source. */
    public void setPosition(double x, double y, ScrollControl source) {
        this.x = x;
        this.y = y;
        setPosition(x, y);
        for (int i = 0; i < controls.size(); i++) {
            ScrollControl c = (ScrollControl) controls.get(i);
            if (c != source)
                c.setPosition(x, y);
        }
    }

    public void setSize(double contentWidth, double contentHeight, double viewWidth, double viewHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        for (int i = 0; i < controls.size(); i++)
            ((ScrollControl) controls.get(i)).setSize(contentWidth, contentHeight, viewWidth, viewHeight);
    }

    public abstract void setPosition(double x, double y);

    public abstract void setAdjusting(boolean adjusting);
}
