/*
 * Snapshot from TreeViewer.updateState that updateGui applies to the type combo.
 */
package solsavo.viewer.gui;

import java.util.List;

class ViewState
{
    List options;
    String typeName;
    int selectedIndex;
}
