package layoutui;

import java.awt.Component;

/**
 * A component that shows a {@link Layout}.
 */
public interface LayoutView {

    Component getDrawingComponent();

    void setLayout(Layout layout);
}
