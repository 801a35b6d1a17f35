package layoutui;

/**
 * A control that shows and sets the scale of a view.
 */
public interface ScaleControl {

    void setScale(double scale);

    void connect(ScaleElement element);
}
