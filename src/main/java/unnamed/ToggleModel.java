package unnamed;

import javax.swing.Icon;

/** An icon that can be drawn at another size. */
public interface ToggleModel extends Icon {
    void resize(int width, int height);
}
