/*
 * Describes a component for layout by an offset, a top-position flag and whether content lies
 * below it.
 */
package unnamed;

import java.awt.Component;

public interface Layoutable {
    int getOffset();

    boolean isAtTop();

    boolean isContentBelow();

    Component getComponent();
}
