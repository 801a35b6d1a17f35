package solsavo.viewer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;

class ElementListViewerTest {

    /** With index expressions shown the rows move right by the index column; a click hits the row where it is painted. */
    @Test
    void aClickHitsTheRowWhereItIsPaintedBesideTheIndexColumn() {
        int[] updates = new int[1];
        ViewerInitData data = (ViewerInitData) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ViewerInitData.class }, (p, m, a) -> {
                if (m.getName().equals("update"))
                    updates[0]++;
                return null;
            });
        JPanel panel = new JPanel();
        ElementListViewer viewer = new ElementListViewer() {
            public String getViewName() { return ""; }
            public int getPriority(ViewerPriorityData priorityData) { return 0; }
            public void getInfo(ViewerInfo info) { }
            public JPanel getMainPanel() { return panel; }
            public ViewerInitData getVIData() { return data; }
        };
        viewer.buildGui(panel);
        ElementRow row = new ElementRow();
        row.rowName = "size";
        row.label = "12";
        viewer.viewState = new ElementListState();
        viewer.viewState.elements = List.of(row);
        viewer.viewState.filteredElements = new ArrayList();
        viewer.configure();
        panel.setSize(400, panel.getPreferredSize().height);
        int y = viewer.margin + (viewer.fontHeight + 4) / 2;
        int gap = (viewer.fontHeight + 2) / 4, index = gap * 4;
        FontMetrics metrics = panel.getFontMetrics(panel.getFont());
        int valueEnd = index + viewer.margin * 3 + metrics.stringWidth("size") + viewer.fontHeight + metrics.stringWidth("12") + gap;

        press(panel, 1, y);                                         // left margin, under the index column
        assertEquals(0, updates[0]);
        press(panel, valueEnd, y);                                  // inside the right end of the value box
        assertEquals(1, updates[0]);
    }

    private static void press(JPanel panel, int x, int y) {
        MouseEvent e = new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false);
        for (MouseListener l : panel.getMouseListeners())
            l.mousePressed(e);
    }
}
