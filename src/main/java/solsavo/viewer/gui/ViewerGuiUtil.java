/*
 * Builds the area that shows subviewers: either one subviewer alone, or the first two side by
 * side.
 */
package solsavo.viewer.gui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class ViewerGuiUtil
{
    public static JComponent createSubviewerPane(
            SubViewer[] subViewers, int subviewCount) {
        // Any count other than 1 reads subViewers[0] and subViewers[1], and later entries are
        // ignored. Each side sits in a non-double-buffered BorderLayout panel, and the resize
        // weight of 0.5 splits extra width evenly.
        if (subviewCount == 1)
            return subViewers[0].getComponent();
        else {
            JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setDividerLocation(0.5);
            splitPane.setResizeWeight(0.5);
            splitPane.setOneTouchExpandable(true);
            JPanel disposalPanel = new JPanel(false);
            disposalPanel.setLayout(new BorderLayout());
            disposalPanel.add(subViewers[0].getComponent());
            splitPane.setLeftComponent(disposalPanel);
            disposalPanel = new JPanel(false);
            disposalPanel.setLayout(new BorderLayout());
            disposalPanel.add(subViewers[1].getComponent());
            splitPane.setRightComponent(disposalPanel);
            return splitPane;
        }
    }
}
