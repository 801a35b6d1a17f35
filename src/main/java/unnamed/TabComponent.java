package unnamed;

import java.awt.Component;

/** A container that shows one of its children at a time; ComponentUtils.bringToFront selects the child in it. */
interface TabComponent {
    void selectComponent(Component child);
}
