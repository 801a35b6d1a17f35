package layoutui;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scale of a view and passes its changes on to the connected {@link ScaleControl}s.
 */
public abstract class ScaleElement {

    private List controls = new ArrayList();
    private double scale = 1.0;

    public void addScaleControl(ScaleControl control) {
        controls.add(control);
        control.connect(this);
        control.setScale(scale);
    }

    public void removeScaleControl(ScaleControl control) {
        controls.remove(control);
    }

    /** Sets the scale and tells every control but the source. */
    public void setScale(double value, ScaleControl source) {
        scale = value;
        setScale(value);
        for (int i = 0; i < controls.size(); i++) {
            ScaleControl c = (ScaleControl) controls.get(i);
            if (c != source)
                c.setScale(value);
        }
    }

    public abstract void setScale(double value);

    public abstract void setAdjusting(boolean adjusting);
}
