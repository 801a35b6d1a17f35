package layoutui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import flgl.graph.Edge;
import flgl.graph.Node;
import flgl.util.DPoint3;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LayoutTest {

    Layout layout;
    ScrolledLayoutCanvas canvas;
    ScaleControlPanel scale;
    ViewportScroller overview;
    JFrame frame;
    Node a, b;

    @BeforeEach
    void show() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            layout = new Layout();
            canvas = new ScrolledLayoutCanvas(300, 200, false);
            layout.addView(canvas);
            scale = new ScaleControlPanel();
            layout.addScaleControl(scale, canvas);
            overview = new ViewportScroller(80, 60);
            layout.addScrollControl(overview, canvas);
            a = new Node(null);
            b = new Node(null);
            a.setBoundingBox(20, 10);
            b.setBoundingBox(20, 10);
            b.setPosition(200, 150);
            layout.addNode(a);
            layout.addNode(b);
            layout.addEdge(new Edge(a, b, null));
            frame = new JFrame();
            frame.getContentPane().add(canvas);
            frame.getContentPane().add(scale, "South");
            frame.getContentPane().add(overview, "East");
            frame.pack();
            frame.setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> {});
    }

    @AfterEach
    void hide() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    static AbstractButton button(Container c, int index) {
        int n = 0;
        for (Component child : c.getComponents())
            if (child instanceof AbstractButton && n++ == index)
                return (AbstractButton) child;
        return null;
    }

    @Test
    void scaleButtonsZoomTheViewAndTheOverviewFollows() throws Exception {
        double before = layout.getScale(canvas);
        SwingUtilities.invokeAndWait(() -> button(scale, 2).doClick());
        assertEquals(2 * before, layout.getScale(canvas), 1e-9);
        assertEquals(2.0, scale.getValue(), 1e-9);
        SwingUtilities.invokeAndWait(() -> button(scale, 0).doClick());
        SwingUtilities.invokeAndWait(() -> button(scale, 0).doClick());
        assertEquals(before / 2, layout.getScale(canvas), 1e-9);
        SwingUtilities.invokeAndWait(() -> button(scale, 1).doClick());
        assertEquals(before, layout.getScale(canvas), 1e-9, "the middle button sets scale 1");
        assertTrue(overview.worldWidth > 2, "the overview got the content size");
    }

    @Test
    void pastedCopyBringsTheEdgeBetweenSelectedNodes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            layout.setSelectedNodes(new Node[] {a, b});
            layout.copySelected();
            layout.paste();
        });
        assertEquals(4, layout.getGraph().numberOfNodes());
        int edges = 0;
        for (Iterator it = layout.getGraph().getEdges(); it.hasNext(); it.next())
            edges++;
        assertEquals(2, edges);
        Node[] pasted = layout.getSelectedNodes();
        assertEquals(2, pasted.length);
        assertTrue(pasted[0] != a && pasted[0] != b);
        assertTrue(pasted[0].getX() != a.getX() || pasted[0].getX() != b.getX());
    }

    @Test
    void springLayoutThenScrollingMovesTheOverviewThumb() throws Exception {
        final String[] error = {""};
        SwingUtilities.invokeAndWait(() -> error[0] = layout.applyAlgorithm(new flgl.spring.Spring()));
        assertEquals(null, error[0]);
        double d = Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
        double ideal = 30 + Math.hypot(20, 10);
        assertEquals(ideal, d, ideal * 0.1);

        SwingUtilities.invokeAndWait(() -> button(scale, 2).doClick());
        double before = overview.positionX;
        SwingUtilities.invokeAndWait(() -> canvas.horizontalBar.setValue(canvas.horizontalBar.getValue() + 40));
        assertEquals(before + 40, overview.positionX, 1.0);
    }

    @Test
    void pressOnOneOfTwoSelectedNodesTakesThatNode() throws Exception {
        final Node[] pressed = {null};
        SwingUtilities.invokeAndWait(() -> {
            layout.setButtonAction(Layout.MB_LEFT, 0, Layout.ACTION_SELECT_ANY);
            layout.setSelectedNodes(new Node[] {a, b});
            pressed[0] = layout.getSelectedNodes()[0];
            Component drawing = canvas.getDrawingComponent();
            DPoint3 p = pressed[0].getPosition3();
            p.transform(LayoutViewport.getTransform(layout.viewportFor(drawing)));
            drawing.dispatchEvent(new MouseEvent(drawing, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON1_MASK, (int) p.x, (int) p.y, 1, false, MouseEvent.BUTTON1));
        });
        assertSame(pressed[0], layout.selectedNode);
    }
}
