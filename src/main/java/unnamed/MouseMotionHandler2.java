/*
 * A mouse motion adapter with no overrides, so it ignores every motion event it receives.
 */
package unnamed;

import java.awt.event.MouseMotionAdapter;

class MouseMotionHandler2 extends MouseMotionAdapter
{
}
