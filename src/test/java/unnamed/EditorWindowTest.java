package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

import flgl.graph.Node;

class EditorWindowTest {

    static File source(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    static Node node(ProjectDocument project, String className) {
        return ((GraphNodeData) project.editorWindow.attributes.get(className)).node;
    }

    /**
     * Project > Open Project shows the class diagram; after a compile it holds the classes with
     * the edge from superclass to subclass; Layout places them apart, selecting one lists its
     * neighbour, and Project > Class Diagram after closing brings the diagram back from its state.
     */
    @Test
    void projectDiagramShowsItsClassesAndComesBackFromTheSavedState() throws Exception {
        MainFrame frame = AppFixture.mainFrame();
        File dir = Files.createTempDirectory("uml").toFile();
        File shape = source(dir, "demo/Shape.java", "package demo; public abstract class Shape {}");
        File circle = source(dir, "demo/Circle.java", "package demo; public class Circle extends Shape {}");
        // a project file with empty settings, as the program reads it
        File projectFile = source(dir, "shapes" + ProjectDocument.getFileExtension(), "!0;s\n");

        final ProjectDocument[] project = new ProjectDocument[1];
        final Object[] seen = new Object[8];
        EventQueue.invokeAndWait(() -> {
            frame.openFile(projectFile, frame, true, true, true, false, true);
            project[0] = ProjectDocument.findOpen(projectFile);
            project[0].addFileAndRefresh(shape, false, true);
            project[0].addFileAndRefresh(circle, false, true);
            seen[0] = project[0].editorWindow.layout.getGraph().numberOfNodes();
        });
        assertEquals(0, seen[0], "nothing is compiled yet");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, shape.getPath(), circle.getPath()));
        EventQueue.invokeAndWait(() -> {
            // what a finished compile of the project runs
            new ChainedCallback(project[0], null).handleResult(null);
            EditorWindow window = project[0].editorWindow;
            seen[1] = window.layout.getGraph().numberOfNodes();
            seen[2] = window.layout.getGraph().getEdges(node(project[0], "demo.Shape").getIndex(),
                node(project[0], "demo.Circle").getIndex()).length;
            window.actionPerformed(new ActionEvent(window, 0, "Layout"));
            seen[3] = node(project[0], "demo.Shape").getX() + "," + node(project[0], "demo.Shape").getY();
            seen[4] = node(project[0], "demo.Circle").getX() + "," + node(project[0], "demo.Circle").getY();
            window.centerOnNode(node(project[0], "demo.Circle"));
            seen[5] = window.edgeList.getModel().getSize();
            project[0].closeEditor();
            for (int i = 0; i < frame.projectRoot.getChildCount(); i++)
                if (((DefaultMutableTreeNode) frame.projectRoot.getChildAt(i)).getUserObject() == project[0])
                    frame.projectTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) frame.projectRoot.getChildAt(i)).getPath()));
            seen[6] = project[0].editorWindow == null;
        });
        EventQueue.invokeAndWait(() -> {
            AppFixture.menuItem(frame.projectMenu, "Class Diagram").doClick();
            seen[7] = project[0].editorWindow.attributes.keySet().toString();
            seen[0] = project[0].editorWindow.layout.getGraph().numberOfNodes();
            project[0].closeEditor();
            ProjectDocument.closeProject(project[0]);
        });
        assertEquals(2, seen[1]);
        assertEquals(1, seen[2], "an edge from the superclass to its subclass");
        assertNotEquals(seen[3], seen[4], "the layout places the classes apart");
        assertEquals(2, seen[5], "the selected class and the class it is joined to");
        assertTrue((Boolean) seen[6]);
        assertEquals(2, seen[0]);
        assertTrue(seen[7].toString().contains("demo.Shape") && seen[7].toString().contains("demo.Circle"), seen[7].toString());
    }

    /**
     * A character the font can't draw shows as its own hex code, so it is as wide as that code,
     * whether measured with the font's first 128 characters or later.
     */
    @Test
    void anUndrawableCharacterIsAsWideAsItsOwnHexCode() throws Exception {
        AppFixture.mainFrame();
        final String[] seen = new String[4];
        EventQueue.invokeAndWait(() -> {
            GlyphCache cache = GlyphCache.acquire(14);
            char[] chars = {0x7F, 0xFFFF};
            for (int i = 0; i < chars.length; i++) {
                int width = 0;
                for (char h : GlyphCache.getHexExpansion(chars[i]))
                    width += cache.getRawWidth(0, h, 0);
                seen[i * 2] = "hex code " + width;
                seen[i * 2 + 1] = (cache.getCharKind(chars[i], 0) == 1 ? "hex code " : "glyph ") + cache.getRawWidth(0, chars[i], 0);
            }
            cache.release();
        });
        assertEquals(seen[0], seen[1], "DEL, measured with the first 128 characters");
        assertEquals(seen[2], seen[3], "U+FFFF, measured when first shown");
    }
}
