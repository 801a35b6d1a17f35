package solsavo.viewer.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

class NameMatchTest {

    /** The name tables the structure identifier scores field names with. */
    @Test
    void namesMatchTheFirstFittingEntry() {
        TestAndIndex[] tests = {
            new TestAndIndex("get", "next", 1),          // prefix AND substring
            new TestAndIndex("l", TestType.EQ, 2),       // whole name
            new TestAndIndex("left", 3),                 // prefix
        };
        assertEquals(1, TestAndIndex.getMatch(tests, "getnextnode"));
        assertEquals(-1, TestAndIndex.getMatch(tests, "getvalue"));
        assertEquals(-1, TestAndIndex.getMatch(tests, "nextnode"));
        assertEquals(2, TestAndIndex.getMatch(tests, "l"));
        assertEquals(3, TestAndIndex.getMatch(tests, "leftchild"));
        assertEquals(-1, TestAndIndex.getMatch(tests, "lchild"));
        assertEquals(-1, TestAndIndex.getMatch(tests, null));
    }

    // ---- Node drawing and viewer controls ----

    /** A field's reference arrow leaves from the middle of the box drawn for it. */
    @Test
    void aFieldArrowStartsAtTheMiddleOfItsBox() {
        Graphics2D g = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).createGraphics();
        List fields = List.of(new BasicFieldData("head", "7", PresentationElement.FI_PRIMITIVE, null, null));
        PresentationElement pe = new PresentationElement();
        pe.configure(g, new String[0], 1, 1, fields, null, 0, 0, PresentationElement.HASH_ARRAY_ELEMENT, 6);
        double arrowX = pe.paintFields(g, fields, Color.white, Color.white, -1, Color.red)[0];
        int y = (int) pe.getFieldArrowYPos();
        int left = (int) arrowX, right = (int) arrowX;
        while (pe.getFieldContainingPoint(left - 1, y) == 0) left--;
        while (pe.getFieldContainingPoint(right + 1, y) == 0) right++;
        assertEquals((left + right) / 2., arrowX, 0.5);
    }

    /** Measuring the animation delay label leaves its layout valid, so no new layout pass is queued. */
    @Test
    void theDelayLabelMeasuresWithoutAskingForANewLayout() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                SizingLabel label = new SizingLabel(null, "0.5");
                frame.add(label);
                frame.pack();
                label.getPreferredSize();
                assertTrue(label.isValid());
            } finally {
                frame.dispose();
            }
        });
    }

    /** A tree's colour expression sees the node's value in its value variable, as its text expression does. */
    @Test
    void theColourExpressionSeesTheNodesValue() throws Exception {
        NameToValue[][] seen = new NameToValue[1][];
        DebugContext context = (DebugContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { DebugContext.class }, (proxy, method, args) -> {
                seen[0] = (NameToValue[]) args[2];
                throw new ViewerException("", null);
            });
        Value root = value(), node = value(), nodeValue = value();
        ExpressionBinaryTreeView view = new ExpressionBinaryTreeView(new GenericLinkedView.BinaryTreeStructureType(
            "", "", "", "", "", "", "color", "", "", "", "", new ArrayList()), "", "", new ArrayList());
        view.getNodeColor(root, node, new Value[] { nodeValue }, context);
        assertSame(nodeValue, seen[0][2].getValue());
    }

    /** A hash structure without rows has no nodes to iterate. */
    @Test
    void aHashStructureWithoutRowsHasNoNodes() {
        SimpleLinkedHashView.LHStructData data = new SimpleLinkedHashView.LHStructData();
        data.rows = new List[0];
        assertFalse(data.getNodeIterator().hasNext());
    }

    /** A doubly linked list follows the previous links of its nodes with the list's top value, as it follows the next links. */
    @Test
    void previousNodesAreFollowedFromTheListTop() throws Exception {
        Value nil = node(true), top = node(false), a = node(false), b = node(false), z = node(false);
        DebugContext context = stub(DebugContext.class, (name, args) -> name.equals("createNullValue") ? nil
            : name.equals("getContextScope") ? stub(solsavo.viewer.jgrdi.Scope.class, (n, x) -> "") : null);
        Value number = number();
        SimpleLinkedListView view = new SimpleLinkedListView(SimpleLinkedListView.DOUBLY_LINKED, 0, 1) {
            public String getViewName() { return ""; }
            public int getPriority(solsavo.viewer.ViewerPriorityData data) { return 0; }
            public void getInfo(solsavo.viewer.ViewerInfo info) { }
            public Value getFirst(Value list, DebugContext c) { return b; }
            public Value getNext(Value list, Value x, DebugContext c) { return nil; }
            public Value getPrevious(Value list, Value x, DebugContext c) { return list != top ? nil : x == b ? a : x == a ? z : nil; }
            public Value getNodeValue(Value list, Value node, int column, DebugContext c) { return number; }
        };
        assertEquals(3, view.updateData(top, null, context).nodeLists[0].size());
    }

    /** A tree's dummy node belongs to its first row: a row of a local variable gets no extra level for it. */
    @Test
    void aLocalVariableRowIsNotDeepenedByTheDummyNode() throws Exception {
        Value root = node(false), dummy = node(false), local = node(false);
        solsavo.viewer.jgrdi.LocalVariable variable = stub(solsavo.viewer.jgrdi.LocalVariable.class, (name, args) -> name.equals("getName") ? "local" : null);
        DebugContext context = stub(DebugContext.class, (name, args) -> name.equals("getLocalVariables")
            ? new solsavo.viewer.jgrdi.LocalVariable[] { variable } : name.equals("getValue") ? local
            : name.equals("getContextScope") ? stub(solsavo.viewer.jgrdi.Scope.class, (n, x) -> "") : null);
        Value number = number();
        SimpleBinaryTreeView view = new SimpleBinaryTreeView(1) {
            public void getInfo(solsavo.viewer.ViewerInfo info) { }
            public String getNodeType() { return "Node"; }
            public Value getRoot(Value v, DebugContext c) { return root; }
            public Value getLeft(Value v, Value node, DebugContext c) { return node == root ? dummy : null; }
            public Value getRight(Value v, Value node, DebugContext c) { return null; }
            public Value getNodeValue(Value v, Value node, int column, DebugContext c) { return number; }
            public Value getDummyNode(Value v, DebugContext c) { return dummy; }
        };
        assertEquals(new IntArrayKey(new int[] { 2, 1 }), view.updateTree(node(false), null, context).rowDimension());
    }

    /** A click on an array shown reversed selects the element drawn under the pointer. */
    @Test
    void aClickOnAReversedArraySelectsTheElementDrawnThere() throws Exception {
        Value[] values = { number(), number(), number() };
        PresentationView.Settings settings = new PresentationView.Settings();
        settings.showReversed = true;
        SimplePresentationArrayView view = new SimplePresentationArrayView(false) {
            public String getViewName() { return ""; }
            public int getPriority(solsavo.viewer.ViewerPriorityData data) { return 0; }
            public void getInfo(solsavo.viewer.ViewerInfo info) { }
            public int getSize(Value v, DebugContext c) { return values.length; }
            public Value getValue(Value v, int i, DebugContext c) { return values[i]; }
            protected Settings getSettings() { return settings; }
            public void setSelectionViewValue(int i, Value v, DebugContext c, String base, String desc, boolean enhanced) { }
        };
        view.initData2 = stub(solsavo.viewer.ViewerInitData.class, (name, args) -> null);
        solsavo.viewer.ViewerValueData data = stub(solsavo.viewer.ViewerValueData.class, (name, args) -> null);
        solsavo.viewer.ViewerUpdateData update = stub(solsavo.viewer.ViewerUpdateData.class, (name, args) -> null);
        DebugContext context = stub(DebugContext.class, (name, args) -> null);
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                JPanel panel = view.createGui();
                frame.add(panel);
                frame.pack();
                view.update(data, update, context);
                view.configure();
                java.awt.Rectangle origin = new java.awt.Rectangle();
                int margin = view.getScrollableUnitIncrement(origin, javax.swing.SwingConstants.HORIZONTAL, 1);
                int width = margin + view.getScrollableUnitIncrement(origin, javax.swing.SwingConstants.HORIZONTAL, -1);
                int x = margin + width / 2;
                for (int y = 0; y < panel.getPreferredSize().height && view.selectedValue == null; y++) {   // down the leftmost column
                    view.handleMouse(new java.awt.event.MouseEvent(panel, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
                    view.update(data, update, context);
                }
                assertSame(values[2], view.selectedValue);                 // the leftmost element of the reversed array
            } catch (ViewerException e) {
                throw new AssertionError(e);
            } finally {
                frame.dispose();
            }
        });
    }

    /** Asking a second time to change the structure offers the structures found for the value now. */
    @Test
    void theStructureOptionsAreTakenAnewEachTimeTheyAreShown() throws Exception {
        GenericLinkedView view = new GenericLinkedView();
        view.initData = stub(solsavo.viewer.ViewerInitData.class, (name, args) -> name.equals("getMainPanel") ? new JPanel() : null);
        GenericLinkedView.StructureType tree = new GenericLinkedView.BinaryTreeStructureType(
            "", "", "", "", "", "", "", "", "", "", "", new ArrayList());
        java.lang.reflect.Field active = GenericLinkedView.class.getDeclaredField("activeStructure");   // the structure shown
        active.setAccessible(true);
        active.set(view, tree);
        List first = List.of(new GenericLinkedView.StructureTypeOption(tree, 1, null));
        List now = List.of(new GenericLinkedView.StructureTypeOption(tree.copy(), 1, null));
        SwingUtilities.invokeAndWait(() -> {
            try {
                view.showStructureOptions(first, List.of());
                view.showStructureOptions(now, List.of());
                assertSame(now, view.options);
            } finally {
                for (java.awt.Window window : java.awt.Window.getWindows())
                    window.dispose();
            }
        });
    }

    /** Applying a hash table's settings keeps the node type it was shown with. */
    @Test
    void hashTableSettingsKeepTheirNodeType() throws Exception {
        GenericLinkedView.HashTableStructureType table = new GenericLinkedView.HashTableStructureType(
            "", "", "", "", "", "", "Node", new ArrayList());
        SwingUtilities.invokeAndWait(() -> {
            table.getSettingsPanel();
            assertEquals("Node", ((GenericLinkedView.HashTableStructureType) table.createFromSettings()).nodeTypeName);
        });
    }

    /** A horizontal list scrolled past its start marks no index beyond its last element. */
    @Test
    void aScrolledHorizontalListMarksNoIndexPastItsEnd() throws Exception {
        PresentationView.Settings settings = new PresentationView.Settings();
        BasicPresentationListView view = new BasicPresentationListView() {
            public String getViewName() { return ""; }
            public int getPriority(solsavo.viewer.ViewerPriorityData data) { return 0; }
            public void getInfo(solsavo.viewer.ViewerInfo info) { }
            protected Settings getSettings() { return settings; }
            public void update(solsavo.viewer.ViewerValueData v, solsavo.viewer.ViewerUpdateData u, DebugContext c) { }
        };
        view.initData4 = stub(solsavo.viewer.ViewerInitData.class, (name, args) -> null);
        ListViewState shown = new ListViewState();                 // elements 1 and 2 of three
        shown.firstIndex = 1;
        shown.count = 2;
        shown.lastIndex = 3;
        BasicPresentationListView.ElementData element = new BasicPresentationListView.ElementData("7", false, false, null);
        shown.elements = new BasicPresentationListView.ElementData[] { element, element };
        shown.children = List.of(new solsavo.viewer.IndexItem("", "size", 3, false));
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                JPanel panel = view.createGui();
                frame.add(new javax.swing.JScrollPane(panel));
                frame.pack();
                view.listData = shown;
                view.itemCount = 3;
                view.configure();
                java.awt.Rectangle after = view.getElementRect(3);
                BufferedImage image = new BufferedImage(after.x + after.width, after.y + after.height + 200, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = image.createGraphics();
                view.paintList(panel, g);
                g.dispose();
                for (int y = 0; y < image.getHeight(); y++)
                    assertEquals(0, image.getRGB((int) after.getCenterX(), y) >>> 24, "painted at y " + y);
            } finally {
                frame.dispose();
            }
        });
    }

    private static Value number() {
        return stub(Value.class, (name, args) -> name.equals("isPrimitive") ? (Object) true : name.equals("toString") ? "1" : null);
    }

    private static Value node(boolean isNull) {
        return stub(Value.class, (name, args) -> name.equals("isNull") ? (Object) isNull : name.startsWith("is") ? (Object) true : null);
    }

    /** A stand-in whose own equality is identity; other calls take the answer, or the type's zero. */
    private static <T> T stub(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(NameMatchTest.class.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "getNativeValue": return proxy;
            }
            Object result = answer.apply(method.getName(), args);
            if (result != null || !method.getReturnType().isPrimitive())
                return result;
            return method.getReturnType() == boolean.class ? (Object) false : method.getReturnType() == int.class ? (Object) 0 : (Object) 0L;
        }));
    }

    private Value value() {
        return (Value) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Value.class }, (p, m, a) -> null);
    }
}
