/*
 * Supplies a Swing MenuElement, so callers can reach a menu entry through this interface.
 */
package unnamed;

import javax.swing.MenuElement;

public interface MenuElementSource {

    MenuElement getMenuElement();
}
