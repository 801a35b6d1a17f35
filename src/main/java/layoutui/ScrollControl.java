package layoutui;

/**
 * A control that shows and sets the scroll position of a view.
 */
public interface ScrollControl {

    void setPosition(double x, double y);

    void setSize(double contentWidth, double contentHeight, double viewWidth, double viewHeight);

    void connect(ScrollElement element);
}
