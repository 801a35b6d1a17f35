package layoutui;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the viewing angles of a view and passes their changes on to the connected
 * {@link AngleControl}s.
 */
public abstract class AngleElement {

    private List controls = new ArrayList();
    private double spin, tilt;

    public void addAngleControl(AngleControl control) {
        controls.add(control);
        control.connect(this);
        control.setAngles(spin, tilt);
    }

    public void removeAngleControl(AngleControl control) {
        controls.remove(control);
    }

    /** Sets the angles and tells every control but the source. */
    public void setAngles(double spin, double tilt, AngleControl source) {
        this.spin = spin;
        this.tilt = tilt;
        setAngles(spin, tilt);
        for (int i = 0; i < controls.size(); i++) {
            AngleControl c = (AngleControl) controls.get(i);
            if (c != source)
                c.setAngles(spin, tilt);
        }
    }

    public abstract void setAngles(double spin, double tilt);

    public abstract void setAdjusting(boolean adjusting);
}
