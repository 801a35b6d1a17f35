package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

class DiagramFileDropTest {

    /**
     * Files dropped on a project's class diagram join the project, and the diagram shows their
     * compiled classes.
     */
    @Test
    void droppedFilesJoinTheProjectAndTheDiagram() throws Exception {
        MainFrame frame = AppFixture.mainFrame();
        File dir = Files.createTempDirectory("drop").toFile();
        File shape = EditorWindowTest.source(dir, "Shape.java", "public abstract class Shape {}");
        File circle = EditorWindowTest.source(dir, "Circle.java", "public class Circle extends Shape {}");
        File projectFile = EditorWindowTest.source(dir, "shapes" + ProjectDocument.getFileExtension(), "!0;s\n");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, shape.getPath(), circle.getPath()));

        final ProjectDocument[] project = new ProjectDocument[1];
        EventQueue.invokeAndWait(() -> {
            frame.openFile(projectFile, frame, true, true, true, false, true);
            project[0] = ProjectDocument.findOpen(projectFile);
            // what the diagram's drop target posts for a drop of the two files
            EventQueue.invokeLater(new FileDropTask(project[0].editorWindow, new Point(20, 20), Arrays.asList(shape, circle)));
        });
        final Object[] seen = new Object[3];
        EventQueue.invokeAndWait(() -> {
            seen[0] = project[0].getSourceFileSet().size();
            seen[1] = project[0].editorWindow.layout.getGraph().numberOfNodes();
            seen[2] = project[0].editorWindow.dropTarget;
            project[0].closeEditor();
            ProjectDocument.closeProject(project[0]);
        });
        assertEquals(2, seen[0]);
        assertEquals(2, seen[1]);
        assertTrue(seen[2] == null);
    }
}
