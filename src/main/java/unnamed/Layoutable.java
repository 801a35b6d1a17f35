package unnamed;

import java.awt.Component;

public interface Layoutable {
    int getIndex();

    boolean isSelectable();

    boolean isEditable();

    Component getComponent();
}
