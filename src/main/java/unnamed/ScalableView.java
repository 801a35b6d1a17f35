/*
 * Exposes a horizontal scale factor, a vertical scale factor and a content size.
 */
package unnamed;

import java.awt.Dimension;

public interface ScalableView {
    double getScaleX();

    double getScaleY();

    Dimension getContentSize();
}
