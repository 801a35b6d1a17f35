package layoutui;

/**
 * A control that shows and sets the viewing angles of a view.
 */
public interface AngleControl {

    void setAngles(double spin, double tilt);

    void connect(AngleElement element);
}
